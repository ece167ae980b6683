package com.calrelio.android.supervision.activity;

import android.app.Activity;

/**
 * TEMPORARY, finance branch only: lets ExpDetailActivity compile while its stock-out link still
 * names StockoutDetailsActivity. StockOutDetailActivity (stock area) is that screen; when the
 * lead points ExpDetailActivity's call at it, this file goes. Not registered in the manifest.
 */
public class StockoutDetailsActivity extends Activity {
}
