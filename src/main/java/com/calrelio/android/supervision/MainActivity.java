/*
 * Hosts four tab fragments under a bottom navigation bar and keeps a warning-count badge on the
 * fourth item. initData builds the fragments and shows home. Selecting a tab swaps the visible
 * fragment by hiding the current one and adding or showing the target, with mCurrentFragment
 * pointing at what is on screen. At start it also fetches warning counts over HTTP, sums eight
 * JSON fields and passes the total to setNumText. An EventBus message reporting an invalid token
 * clears the login flag, closes every collected activity and opens the login screen.
 */
package com.calrelio.android.supervision;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.calrelio.android.supervision.activity.LoginActivity;
import com.calrelio.android.supervision.base.ActivityCollector;
import com.calrelio.android.supervision.base.BaseActivity;
import com.calrelio.android.supervision.bean.EventMessageBean;
import com.calrelio.android.supervision.common.Constants;
import com.calrelio.android.supervision.fragment.HomeFragment;
import com.calrelio.android.supervision.fragment.MineFragment;
import com.calrelio.android.supervision.fragment.WarningFragment;
import com.calrelio.android.supervision.fragment.WorkFragment;
import com.calrelio.android.supervision.network.http.HttpManager;
import com.calrelio.android.supervision.network.http.callback.OKHttpStringCallback;
import com.calrelio.android.supervision.network.url.URLUtil;
import com.calrelio.android.supervision.network.util.SPUtils;

import java.util.HashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    BottomNavigationView bottomNavigationView;

    /**
     * The fragment last shown by switchFragment. It starts as an empty Fragment that is never
     * added, so the first switch has something to hide.
     */
    private Fragment mCurrentFragment;

    /**
     * Time of the last back press that showed the exit prompt. It is 0 at start, so the first
     * press always prompts.
     */
    private long mExitTime;

    HomeFragment mHomeFragment;
    MineFragment mMineFragment;
    WarningFragment mWarningFragment;
    WorkFragment mWorkFragment;
    private String mStrAccessToken;

    /**
     * Badge text view from the previous setNumText call; its parent layout is removed before a new
     * badge is added.
     */
    TextView mTvNum;


    /**
     * Runs on the main thread because it finishes activities and starts a new one. Only the
     * "invalidToken" message acts; any other message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(EventMessageBean bean) {
        if (bean.getMessage().equals("invalidToken")) {
            SPUtils.put(mContext, "isLogin", "Logout");
            ActivityCollector.finishAll();
            startAct(LoginActivity.class);
        }
    }

    @Override
    protected void initView() {
        // Every selection returns true so the item shows as selected; an unknown id keeps the
        // current fragment.
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.tab_home:
                        switchFragment(mHomeFragment);
                        break;

                    case R.id.tab_work:
                        switchFragment(mWorkFragment);
                        break;

                    case R.id.tab_warning:
                        switchFragment(mWarningFragment);
                        break;

                    case R.id.tab_me:
                        switchFragment(mMineFragment);
                        break;

                    default:
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Adds a badge layout to the fourth bottom item (index 3) and shows count there: above 999 as
     * "999+", 1 to 999 as the number, and 0 or below hides it. Each call inflates a new badge
     * view in place of the earlier one.
     */
    public void setNumText(int count) {
        //获取底部菜单view
        BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
        //获取第四个菜单的view
        BottomNavigationItemView itemView = (BottomNavigationItemView) bottomNavigationMenuView.getChildAt(3);
        //给该view添加一个布局view
        View view = LayoutInflater.from(this).inflate(R.layout.menu_badge, bottomNavigationMenuView, false);
        // Removes the whole badge layout from the earlier call, not only its text view, so badges
        // do not stack on the item.
        if (mTvNum != null) {
            itemView.removeView((View) mTvNum.getParent());
        }
        //在布局view上找到对应的textview
        mTvNum = view.findViewById(R.id.tv_num_todo);
        //把布局view添加给底部菜单view
        itemView.addView(view);
        //给文本设置值
        if (count > 999) {
            // For example 1500 shows "999+", 42 shows "42", and 0 or a negative count hides the
            // text.
            mTvNum.setText("999+");
        } else if (count > 0 && count <= 999) {
            mTvNum.setText(count + "");
        } else {
            mTvNum.setVisibility(View.GONE);
        }
    }

    /**
     * Reads token, city code and area from shared preferences, using "" when one is absent, and
     * asks for status "2" counts. Errors are dropped, and an empty response leaves the badge
     * unchanged.
     */
    private void getWarningCount() {
        HashMap<String, String> param = new HashMap<>();
        param.put("access_token", String.valueOf(SPUtils.get(mContext, "access_token", "")));
        param.put("cityCode", String.valueOf(SPUtils.get(mContext, "cityCode", "")));
        param.put("area", String.valueOf(SPUtils.get(mContext, "area", "")));
        param.put("status", "2");
        HttpManager.getAsync(URLUtil.getWarningCount(Constants.API_SUPERVISE_EARLYWARNINGPLATFORM, param), new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                if (!TextUtils.isEmpty(response)) {
                    showWarningCount(response);
                }
            }
        });
    }

    /**
     * Each of the eight keys must be present and hold an integer string. A missing key throws
     * JSONException, which is logged and leaves the badge unchanged. For example aaa=3, bbb=2 and
     * the rest 0 give a sum of 5, shown as "5".
     */
    private void showWarningCount(String result) {
        try {
            JSONObject json = new JSONObject(result);
            int aaa = Integer.parseInt(json.getString("aaa"));
            int bbb = Integer.parseInt(json.getString("bbb"));
            int ccc = Integer.parseInt(json.getString("ccc"));
            int ddd = Integer.parseInt(json.getString("ddd"));
            int eee = Integer.parseInt(json.getString("eee"));
            int fff = Integer.parseInt(json.getString("fff"));
            int ggg = Integer.parseInt(json.getString("ggg"));
            int hhh = Integer.parseInt(json.getString("hhh"));


            int sum = aaa + bbb + ccc + ddd + eee + fff + ggg + hhh;

            setNumText(sum);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        init();
    }

    /**
     * Fragments must exist before the first switch; the home tab is shown first. Fragments the system
     * restored when the activity was recreated are removed, since new tabs are made here.
     */
    private void init() {
        // commitNow applies the removals at once, before switchFragment adds the new fragments
        // into the same container.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            transaction.remove(fragment);
        }
        transaction.commitNow();
        mCurrentFragment = new Fragment();
        mHomeFragment = new HomeFragment();
        mWorkFragment = new WorkFragment();
        mWarningFragment = new WarningFragment();
        mMineFragment = new MineFragment();
        //开始fragment可见
        switchFragment(mHomeFragment);
        getWarningCount();
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_main;
    }

    /**
     * A fragment is added to R.id.main_fragment the first time it is chosen and only shown after
     * that, so its views stay in place while it is hidden. For example choosing work and then home
     * first hides home and adds work, then hides work and shows home.
     */
    private void switchFragment(Fragment targetFragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (!targetFragment.isAdded()) {
            transaction.hide(mCurrentFragment).add(R.id.main_fragment, targetFragment).commit();
        } else {
            transaction.hide(mCurrentFragment).show(targetFragment).commit();
        }
        mCurrentFragment = targetFragment;
    }


    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit. A press at t shows the prompt, and a second press at
        // t+1500 ms calls super. A press at t+2500 ms prompts again and restarts the window.
        if (System.currentTimeMillis() - mExitTime > 2000) {
            showToast("再按一次退出系统");
            mExitTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }

}
