/*
 * Checks the data the home tab is built on, using the same requests the app sends through
 * HttpManager, and blocks on each asynchronous callback with TestSupport.waitFor. The chart counts
 * and counters are compared per account scope and per place code. The scope tests show that asking
 * for "All" never widens an area or city account beyond its own region. The tests rebuild the pie
 * and bar charts as the home fragment configures them and render them into bitmaps. Counting
 * pixels of one colour shows that slice areas and bar heights keep the ratios of the counts. A
 * further test covers the video banner, its click counter and the update download.
 */
package com.calrelio.android.supervision.home;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calrelio.android.supervision.TestSupport;
import com.calrelio.android.supervision.bean.BasicInfoBean;
import com.calrelio.android.supervision.bean.CommonBean;
import com.calrelio.android.supervision.bean.HomeNumBean;
import com.calrelio.android.supervision.bean.VersionBean;
import com.calrelio.android.supervision.bean.VideoBean;
import com.calrelio.android.supervision.bean.WarningNumBean;
import com.calrelio.android.supervision.common.Constants;
import com.calrelio.android.supervision.network.http.HttpManager;
import com.calrelio.android.supervision.network.http.callback.OKHttpFileCallBack;
import com.calrelio.android.supervision.network.http.callback.OKHttpStringCallback;
import com.calrelio.android.supervision.network.util.JsonUtil;
import com.calrelio.android.supervision.utils.CommonUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** What the home tab rests on: counts over the user's scope and place, charts that draw them, the video banner and the update. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTabRulesTest {

    /**
     * The five chart elements requested in one POST; each name is both the "elem" field and the
     * stem of the cache key.
     */
    private static final String[] ELEMS = {"schoolNumByLevel", "supplierNumByType", "schoolNumByType", "schoolNumByModel", "schoolNumByUrban"};

    /**
     * Native graphics mode lets the charts really paint pixels into the bitmaps that this test
     * measures.
     */
    @Test
    public void chartCountsFollowScopeAndPlaceAndDrawAsSlicesAndBars() throws Exception {
        String token = TestSupport.signIn("area", "Area1234");
        // Place suffix "4" selects one area's chart data; the same names with suffix "All" are
        // compared just below.
        BasicInfoBean.DatasBean area = charts(token, "4");
        assertEquals("[小学:1, 初中:1]", names(area.getSchoolNumByLevel()));
        assertEquals("[流通企业:1, 生产企业:1]", names(area.getSupplierNumByType()));
        assertEquals("[自营:1, 托管:1]", names(area.getSchoolNumByModel()));
        // "All" from an area account still counts only its own area
        assertEquals(names(area.getSchoolNumByLevel()), names(charts(token, "All").getSchoolNumByLevel()));

        token = TestSupport.signIn("province", "Prov1234");
        BasicInfoBean.DatasBean all = charts(token, "All");
        assertEquals("[公办:6, 民办:2]", names(all.getSchoolNumByType()));
        assertEquals("[城区:5, 镇区:2, 乡村:1]", names(all.getSchoolNumByUrban()));
        // Suffix "7" narrows the province account to one place, which has two school levels.
        assertEquals("[小学:1, 幼儿园:1]", names(charts(token, "7").getSchoolNumByLevel()));

        // as HomeFragment.initLevelPie: ten colours, a 60 % hole, a vertical legend
        int[] colors = {Color.rgb(220, 4, 2), Color.rgb(255, 151, 22), Color.rgb(255, 188, 76)};
        ArrayList<PieEntry> slices = new ArrayList<>();
        for (BasicInfoBean.DatasBean.SchoolNumByTypeBean b : all.getSchoolNumByUrban()) slices.add(new PieEntry(b.getValue(), b.getName()));
        PieDataSet pieSet = new PieDataSet(slices, "");
        pieSet.setColors(colors);
        PieData pieData = new PieData(pieSet);
        // Values and entry labels are switched off so that only slice fills are drawn.
        pieData.setDrawValues(false);
        PieChart pie = new PieChart(RuntimeEnvironment.getApplication());
        pie.setHoleRadius(60f);
        pie.setDrawEntryLabels(false);
        pie.setExtraOffsets(50f, 20f, 0f, 35f);
        pie.setData(pieData);
        Bitmap drawn = draw(pie);
        int big = count(drawn, colors[0]), small = count(drawn, colors[2]);
        // Slice area is proportional to angle even with a 60% hole, so 5 : 1 should hold in
        // pixels; the tolerance of 1.0 absorbs anti-aliased edge pixels, which do not match the
        // colour exactly.
        assertEquals(5.0, (double) big / small, 1.0);

        // as HomeFragment.initBarChart: one bar per urban kind at x = 0..n-1
        List<BarEntry> entries = new ArrayList<>();
        // Bar i stands for urban kind i, so the left-to-right order of bars follows the list order
        // 5, 2, 1.
        for (int i = 0; i < all.getSchoolNumByUrban().size(); i++) entries.add(new BarEntry(i, all.getSchoolNumByUrban().get(i).getValue()));
        BarDataSet barSet = new BarDataSet(entries, "");
        barSet.setColor(colors[0]);
        List<IBarDataSet> sets = new ArrayList<>();
        sets.add(barSet);
        BarData barData = new BarData(sets);
        barData.setBarWidth(0.35f);
        BarChart bar = new BarChart(RuntimeEnvironment.getApplication());
        // The legend is off so that no swatch in the bar colour adds an extra run of columns.
        bar.getLegend().setEnabled(false);
        // With the axis starting at zero, drawn heights are proportional to the values; a raised
        // minimum would shrink the short bars unevenly.
        bar.getAxisLeft().setAxisMinimum(0f);
        bar.setData(barData);
        // Heights divided by the last bar's height and rounded: for example, runs 150, 60 and 30
        // pixels tall give [5, 2, 1].
        assertEquals("[5, 2, 1]", barHeightsInUnitsOfTheLast(draw(bar), colors[0]).toString());
    }

    @Test
    public void countersFollowScopeAndPlace() throws Exception {
        String token = TestSupport.signIn("city", "City1234");
        // The param suffix after schoolNum picks the place, here code 2, read with the city
        // account's token.
        HomeNumBean.DatasBean city = JsonUtil.toBean(get(token, "/user-center/index/getSchoolNumCache?param=echartsData:schoolNum2"), HomeNumBean.class).getDatas();
        // four Nanjing schools, six canteens; 鼓楼区育才小学 has its meals delivered (配餐)
        assertEquals(4, city.getSchoolNum());
        assertEquals(6, city.getCanteenNum());
        assertEquals(3, city.getSchoolHaveNum());
        // Expected count of parents today, written as a sum of four figures (115).
        assertEquals(35 + 22 + 18 + 40, city.getTodayParentCnt());
        HomeNumBean.DatasBean xuanwu = JsonUtil.toBean(get(token, "/user-center/index/getSchoolNumCache?param=echartsData:schoolNum4"), HomeNumBean.class).getDatas();
        assertEquals(2, xuanwu.getSchoolNum());
        assertEquals(820 + 510, xuanwu.getTotalParentCnt());
        // a city account asking for all schools still gets its city's
        assertEquals(4, JsonUtil.toBean(get(token, "/user-center/index/getSchoolNumCache?param=echartsData:schoolNumAll"), HomeNumBean.class).getDatas().getSchoolNum());
        // an unknown place is an error the home tab shows as a toast
        assertNotEquals(0, JsonUtil.toBean(get(token, "/user-center/index/getSchoolNumCache?param=echartsData:schoolNum99"), HomeNumBean.class).getResp_code());

        // The usage warning reports its status in code instead of resp_code; 0 means success.
        WarningNumBean usage = JsonUtil.toBean(get(token, "/api-supervise/avgPriceWarning/areaUsageSupervise?isProvince=&city=2&area=&cityCode=320100"), WarningNumBean.class);
        assertEquals(0, usage.getCode());
        assertEquals(4, usage.getData().get(0).getQqq());
    }

    @Test
    public void bannerGetsTheNewestThreeVideosAndTapsAreCountedAndTheUpdateIsServed() throws Exception {
        String token = TestSupport.signIn("area", "Area1234");
        VideoBean videos = JsonUtil.toBean(get(token, "/api-system/videoOnline/get/lastThree"), VideoBean.class);
        assertEquals(3, videos.getDatas().size());
        assertEquals(4, videos.getDatas().get(0).getId());
        assertEquals("video/cover4.png", videos.getDatas().get(0).getPrevPic());
        // Reads the current count first so the check does not depend on earlier runs having tapped
        // the video.
        int before = clicks(token, 4);
        assertEquals(0, JsonUtil.toBean(get(token, "/api-system/videoOnline/updateClickCnt?id=4"), CommonBean.class).getResp_code());
        assertEquals(before + 1, clicks(token, 4));

        // the server's version is newer than the app's, and its APK is served without a token
        String versionNo = JsonUtil.toBean(get(token, "/user-center/index/getVersionCache?param=t_version_allMap:4"), VersionBean.class).getDatas().getVersionNo();
        // compareVersion returns 1 when the first version is newer, here the server's version
        // compared with the app's.
        assertEquals(1, CommonUtils.compareVersion(versionNo, CommonUtils.getAppVersionName(RuntimeEnvironment.getApplication())));
        File dir = Files.createTempDirectory("apk").toFile();
        File[] apk = new File[1];
        // Downloads through the app's own client with no access token appended; the file name
        // repeats the one the app builds from the version.
        HttpManager.downloadAsync(Constants.API_FILE_DOWNLOADAPK + "?type=4", new OKHttpFileCallBack(dir.getPath(), "监管V" + versionNo + ".apk") {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Storing the directory ends the wait on failure, and the later isFile check then
                // fails instead of the test hanging.
                apk[0] = dir;
            }

            @Override
            public void onResponse(File response, int id) {
                apk[0] = response;
            }
        });
        TestSupport.waitFor(() -> apk[0] != null);
        assertTrue(apk[0].isFile() && apk[0].length() > 0);
    }

    /**
     * Finds the video's clickCnt within the newest three; it returns -1 when the id is not among
     * them.
     */
    private static int clicks(String token, int id) throws Exception {
        for (Object v : com.alibaba.fastjson.JSON.parseObject(get(token, "/api-system/videoOnline/get/lastThree")).getJSONArray("datas")) {
            if (((JSONObject) v).getIntValue("id") == id) return ((JSONObject) v).getIntValue("clickCnt");
        }
        return -1;
    }

    /** The getApiSelectCache POST HomeFragment.getBasicInfo sends, through the app's HttpManager. */
    private static BasicInfoBean.DatasBean charts(String token, String suffix) {
        // Builds one {key, elem} object per element, for example key
        // "echartsData:schoolNumByLevel4" with elem "schoolNumByLevel" for suffix "4".
        JSONArray body = new JSONArray();
        for (String elem : ELEMS) {
            JSONObject o = new JSONObject();
            o.put("key", "echartsData:" + elem + suffix);
            o.put("elem", elem);
            body.add(o);
        }
        String[] answer = new String[1];
        // The token travels as a query parameter, while the JSON array is the POST body.
        HttpManager.postStringAsync(Constants.USER_CENTER + "?access_token=" + token, body.toString(), callback(answer));
        TestSupport.waitFor(() -> answer[0] != null);
        BasicInfoBean bean = JsonUtil.toBean(answer[0], BasicInfoBean.class);
        // A non-zero resp_code here means the server rejected the request, so the datas are not
        // used.
        assertEquals(0, bean.getResp_code());
        return bean.getDatas();
    }

    private static String get(String token, String path) {
        String[] answer = new String[1];
        // Appends the token with "&" when the path already has a query and "?" otherwise, so
        // "/a?x=1" becomes "/a?x=1&access_token=…".
        HttpManager.getAsync(Constants.BASEURL1 + path + (path.contains("?") ? "&" : "?") + "access_token=" + token, callback(answer));
        TestSupport.waitFor(() -> answer[0] != null);
        return answer[0];
    }

    /**
     * Both outcomes fill the one-element holder that callers wait on; an error becomes "error …"
     * text, so the wait still ends and a later parse or assertion fails.
     */
    private static OKHttpStringCallback callback(String[] answer) {
        return new OKHttpStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                answer[0] = "error " + e;
            }

            @Override
            public void onResponse(String response, int id) {
                answer[0] = response;
            }
        };
    }

    /**
     * Renders a count list as name:value pairs in server order, so the expected strings check both
     * the counts and their order.
     */
    private static String names(List<? extends BasicInfoBean.DatasBean.SchoolNumByTypeBean> l) {
        List<String> s = new ArrayList<>();
        for (BasicInfoBean.DatasBean.SchoolNumByTypeBean b : l) s.add(b.getName() + ":" + b.getValue());
        return s.toString();
    }

    /**
     * Lays the chart out at 480×320 and paints it onto white, so any pixel in a data colour comes
     * from the chart itself.
     */
    private static Bitmap draw(View chart) {
        chart.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 480, 320);
        Bitmap b = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        chart.draw(new Canvas(b));
        return b;
    }

    /**
     * Counts only exact ARGB matches; blended edge pixels are left out.
     */
    private static int count(Bitmap b, int color) {
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++) for (int y = 0; y < b.getHeight(); y++) if (b.getPixel(x, y) == color) n++;
        return n;
    }

    /** Height of each run of columns holding the colour, divided by the last run's. */
    private static List<Long> barHeightsInUnitsOfTheLast(Bitmap b, int color) {
        List<Integer> heights = new ArrayList<>();
        boolean inBar = false;
        for (int x = 0; x < b.getWidth(); x++) {
            int h = 0;
            for (int y = 0; y < b.getHeight(); y++) if (b.getPixel(x, y) == color) h++;
            // A new run starts at a column holding the colour after one without it, and the height
            // of that first column stands for the bar.
            if (h > 0 && !inBar) heights.add(h);
            inBar = h > 0;
        }
        List<Long> units = new ArrayList<>();
        for (int h : heights) units.add(Math.round((double) h / heights.get(heights.size() - 1)));
        // Ensures that bars were found and that even the shortest is over 10 pixels, so that
        // rounding the ratios is meaningful.
        assertTrue(heights.toString(), !heights.isEmpty() && Collections.min(heights) > 10);
        return units;
    }
}
