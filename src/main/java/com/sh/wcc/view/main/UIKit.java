/*
 * Static helpers that configure Android views, one call per view. A WebView gets its settings, a
 * client that forwards URL and page events to an optional WebViewUrlLoading, and a chrome client
 * that shows JavaScript alerts as toasts. A TabLayout gets a tab mode or, after layout, per-tab
 * widths and margins sized from each tab's text. A RecyclerView gets a layout manager and spacing
 * decorations read from dimension resources; grids also get a span lookup that stretches certain
 * view types across the row. No state is kept between calls, and each recycler method adds a new
 * decoration every time it runs, so calling one twice on the same RecyclerView stacks the spacing.
 */
package com.sh.wcc.view.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sh.wcc.R;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.view.product.ProductItemDecoration;
import com.sh.wcc.view.widget.GridRowSpacingItemDecoration;
import com.sh.wcc.view.widget.MainDiscoveryProductItemDecoration;
import com.sh.wcc.view.widget.RecreationItemDecoration;
import com.sh.wcc.view.widget.SpaceItemDecoration;
import com.sh.wcc.view.widget.WebViewUrlLoading;
import com.sh.wcc.view.widget.WrapHeightGridLayoutManager;

import java.lang.reflect.Field;

public class UIKit {

    /**
     * The activity is used only as the toast context for JavaScript alerts. webViewLoadUrl may be
     * null, in which case URL loading falls back to the default WebViewClient and page events
     * reach only the superclass.
     */
    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    public static void initWebView(final Activity activity, final WebView webView, final WebViewUrlLoading webViewLoadUrl) {
	WebSettings webSettings = webView.getSettings();
	webSettings.setDefaultTextEncodingName("UTF-8");
	webSettings.setJavaScriptEnabled(true);
	webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
	webSettings.setUseWideViewPort(true);
	webSettings.setLoadWithOverviewMode(true);
	// Mixed content mode exists only from API 21; compatibility mode lets an HTTPS page load some
	// HTTP subresources as the platform decides.
	if (Build.VERSION.SDK_INT >= 21) {
	    webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
	}
	webSettings.setBlockNetworkImage(false);

	//添加ua标识
	webSettings.setUserAgentString(webSettings.getUserAgentString() + " purpletouch");

	webView.setWebViewClient(new WebViewClient() {

	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// With a handler present its boolean decides: true stops the WebView from loading the URL
		// itself, false lets it load.
		if (webViewLoadUrl != null) {
		    return webViewLoadUrl.shouldOverrideUrlLoading(view, url);
		}
		return super.shouldOverrideUrlLoading(view, url);
	    }

	    @Override
	    public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// The superclass runs first, then the handler, so the handler sees the page after default
		// processing has started.
		super.onPageStarted(view, url, favicon);
		if (webViewLoadUrl != null) {
		    webViewLoadUrl.onPageStarted(view, url, favicon);
		}
	    }

	    @Override
	    public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (webViewLoadUrl != null) {
		    webViewLoadUrl.onPageFinished(view, url);
		}
	    }

	});

	WebChromeClient chromeClient = new WebChromeClient() {

	    @Override
	    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		// The message is shown as a toast on the activity; the confirm below releases the page
		// script, which stays blocked on the alert until the JsResult is answered.
		Utils.showToast(activity, message);
		// The alert is confirmed and handled here, so the toast replaces the WebView's own dialog.
		result.confirm();
		return true;
	    }

	    @Override
	    public void onProgressChanged(WebView view, int newProgress) {
		// The VdsAgent start and end calls wrap the default handling so the tracking SDK sees
		// every progress change.
		VdsAgent.onProgressChangedStart(view, newProgress);
		super.onProgressChanged(view, newProgress);
		VdsAgent.onProgressChangedEnd(view, newProgress);
	    }

	};

	webView.setWebChromeClient(chromeClient);
	// The same chrome client instance is registered with VdsAgent after it has been set on the
	// WebView.
	VdsAgent.setWebChromeClient(webView, chromeClient);
    }

    /**
     * true selects MODE_FIXED, where tabs share the layout width; false selects MODE_SCROLLABLE,
     * where tabs keep their own widths and the strip scrolls.
     */
    public static void setTabMode(TabLayout tabLayout, boolean more) {
	if (more) {
	    tabLayout.setTabMode(TabLayout.MODE_FIXED);
	} else {
	    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
	}
    }

    /** 反射TabLayout,让指示器宽度撑满item */
    public static void reflexTabLayout(final TabLayout tabLayout) {
	// A spacing of 0 makes each tab's margins come from its own width, so the text stays centred
	// where the tab was.
	reflexTabLayout(tabLayout, 0);
    }

    /** 反射TabLayout,让指示器宽度撑满item */
    public static void reflexMoreTabLayout(final TabLayout tabLayout) {
	// Each tab gets a fixed 6 dp margin on both sides instead of a computed one.
	reflexTabLayout(tabLayout, 6);
    }

    /** 反射TabLayout,让指示器宽度撑满item */
    public static void reflexTabLayout(final TabLayout tabLayout, final int tabSpacing) {
	// Posted so it runs after the TabLayout has laid out its tabs; any width still 0 at that point
	// is replaced by a measured width below.
	tabLayout.post(new Runnable() {
	    @Override
	    public void run() {
		try {
		    // The TabLayout's first child is taken to be the strip holding one view per tab; a
		    // failed cast here is not among the caught exceptions.
		    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);

		    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
				View tabView = mTabStrip.getChildAt(i);
				//拿到 textView 并根据内容测量 tab 内容的宽度
				Field textViewField = tabView.getClass().getDeclaredField("textView");
				// If a tab view's class has no declared field named textView, NoSuchFieldException
				// ends the whole loop, so earlier tabs keep their new layout and later ones are
				// left untouched.
				textViewField.setAccessible(true);
				TextView mTextView = (TextView) textViewField.get(tabView);
				// Padding is cleared so the tab's width can be set to exactly the text width
				// below.
				tabView.setPadding(0, 0, 0, 0);

				int width = mTextView.getWidth();
				if (width == 0) {
					// measure(0, 0) passes UNSPECIFIED for both dimensions, giving the text's
					// natural width before it has been laid out.
					mTextView.measure(0, 0);
					width = mTextView.getMeasuredWidth();
				}
				int margin;
				if (tabSpacing == 0) {
					int tabWidth = tabView.getWidth();
					if (tabWidth == 0) {
						tabView.measure(0, 0);
						tabWidth = tabView.getMeasuredWidth();
					}
					// Example: a 200 px tab holding 120 px of text gets 40 px on each side, so the
					// row space stays 200 px while the tab view itself shrinks to the text.
					margin = (tabWidth - width) / 2;
				} else {
					// tabSpacing goes through Utils.dip2px with the layout's context, and the
					// result is used unchanged as both margins.
					margin = Utils.dip2px(tabLayout.getContext(), tabSpacing);
				}

				// 直接设置 Tab 的 Margin
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabView.getLayoutParams();
				// The tab view is narrowed to the text width, which is what makes the indicator,
				// drawn under the tab view's bounds, match the text.
				layoutParams.width = width;
				layoutParams.leftMargin = margin;
				layoutParams.rightMargin = margin;
				tabView.setLayoutParams(layoutParams);
				tabView.invalidate();
				}
		} catch (NoSuchFieldException e) {
		    // Reflection failures only print a stack trace; tabs handled before the failure keep
		    // their changes.
		    e.printStackTrace();
		} catch (IllegalAccessException e) {
		    e.printStackTrace();
		}

	    }
	});
    }


    /**
     * list_product_side_padding is passed as both spacing arguments of RecreationItemDecoration,
     * along with the column count.
     */
    public static void initRecreationItemDecoration(final RecyclerView recyclerView, Context contxt, final int SPAN_COUNT) {
	int titleItemSpace = contxt.getResources().getDimensionPixelSize(R.dimen.list_product_side_padding);

	recyclerView.addItemDecoration(
				new RecreationItemDecoration(titleItemSpace, titleItemSpace, SPAN_COUNT));

	// Tells RecyclerView that adapter changes never change its own size, so it can skip relaying
	// itself out when items change.
	recyclerView.setHasFixedSize(true);

	final GridLayoutManager layoutManager = new GridLayoutManager(contxt, SPAN_COUNT);
	recyclerView.setLayoutManager(layoutManager);

	// The adapter is read on every call, so it must be set before the first layout. Example with
	// SPAN_COUNT 2: type Integer.MIN_VALUE + 5 takes both columns, while Integer.MIN_VALUE + 4 or
	// any ordinary type takes one.
	layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
	    @Override
	    public int getSpanSize(int position) {
		//这些类型占满一整行
		switch (recyclerView.getAdapter().getItemViewType(position)) {
		    case Integer.MIN_VALUE:
		    case Integer.MIN_VALUE + 1:
		    case Integer.MIN_VALUE + 2:
		    case Integer.MIN_VALUE + 3:
		    case Integer.MIN_VALUE + 5:
		    case Integer.MIN_VALUE + 6:
			// Taken from the layout manager, so a full-row item always spans exactly SPAN_COUNT
			// columns.
			return layoutManager.getSpanCount();
		    default:
			return 1;
		}
	    }
	});
    }


    /**
     * 商品网格列表
     */
    public static void initRecyclerViewDecoration(final RecyclerView recyclerView, Context contxt, final int SPAN_COUNT) {
	int row_start_padding = contxt.getResources().getDimensionPixelSize(R.dimen.product_row_start_padding);
	int row_end_padding = contxt.getResources().getDimensionPixelSize(R.dimen.product_row_end_padding);
	int row_padding = contxt.getResources().getDimensionPixelSize(R.dimen.product_row_padding);
	int row_side_padding = contxt.getResources().getDimensionPixelSize(R.dimen.list_product_side_padding);

	// Only the side padding and row padding are passed to ProductItemDecoration, together with the
	// column count.
	recyclerView.addItemDecoration(
				new ProductItemDecoration(row_side_padding, row_padding, SPAN_COUNT));

	recyclerView.setHasFixedSize(true);

	final GridLayoutManager layoutManager = new GridLayoutManager(contxt, SPAN_COUNT);
	recyclerView.setLayoutManager(layoutManager);
	// Same set of full-row view types as the recreation grid: Integer.MIN_VALUE through + 3, then
	// + 5 and + 6.
	layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
	    @Override
	    public int getSpanSize(int position) {
		//这些类型占满一整行
		switch (recyclerView.getAdapter().getItemViewType(position)) {
		    case Integer.MIN_VALUE:
		    case Integer.MIN_VALUE + 1:
		    case Integer.MIN_VALUE + 2:
		    case Integer.MIN_VALUE + 3:
		    case Integer.MIN_VALUE + 5:
		    case Integer.MIN_VALUE + 6:
			return layoutManager.getSpanCount();
		    default:
			return 1;
		}
	    }
	});
    }

    public static void initRecyclerViewRecommentDetailDecoration(final RecyclerView recyclerView, Context contxt, final int SPAN_COUNT) {
	int row_side_padding = contxt.getResources().getDimensionPixelSize(R.dimen.list_product_side_padding);

	// list_product_side_padding is passed as both spacing arguments, so side and row gaps come out
	// equal.
	recyclerView.addItemDecoration(
				new ProductItemDecoration(row_side_padding, row_side_padding, SPAN_COUNT));

	recyclerView.setHasFixedSize(true);

	final GridLayoutManager layoutManager = new GridLayoutManager(contxt, SPAN_COUNT);
	recyclerView.setLayoutManager(layoutManager);
	layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
	    @Override
	    public int getSpanSize(int position) {
		//这些类型占满一整行
		switch (recyclerView.getAdapter().getItemViewType(position)) {
		    case Integer.MIN_VALUE:
		    case Integer.MIN_VALUE + 1:
		    case Integer.MIN_VALUE + 2:
		    case Integer.MIN_VALUE + 3:
		    case Integer.MIN_VALUE + 5:
		    case Integer.MIN_VALUE + 6:
			return layoutManager.getSpanCount();
		    default:
			return 1;
		}
	    }
	});
    }


    public static void initRecyclerViewRecommentDecoration(final RecyclerView recyclerView, Context contxt, final int SPAN_COUNT) {
	int row_side_padding = contxt.getResources().getDimensionPixelSize(R.dimen.product_row_start_padding);

	// product_row_start_padding is passed as both spacing arguments of the decoration.
	recyclerView.addItemDecoration(
				new ProductItemDecoration(row_side_padding, row_side_padding, SPAN_COUNT));

	recyclerView.setHasFixedSize(true);

	final GridLayoutManager layoutManager = new GridLayoutManager(contxt, SPAN_COUNT);
	recyclerView.setLayoutManager(layoutManager);
	layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
	    @Override
	    public int getSpanSize(int position) {
		//这些类型占满一整行
		switch (recyclerView.getAdapter().getItemViewType(position)) {
		    case Integer.MIN_VALUE:
		    case Integer.MIN_VALUE + 1:
		    case Integer.MIN_VALUE + 2:
		    case Integer.MIN_VALUE + 3:
		    case Integer.MIN_VALUE + 5:
		    case Integer.MIN_VALUE + 6:
			return layoutManager.getSpanCount();
		    default:
			return 1;
		}
	    }
	});
    }

    public static void initMainHomeRecyclerViewDecoration(final RecyclerView recyclerView, Context contxt, final int SPAN_COUNT) {
	int row_start_padding = contxt.getResources().getDimensionPixelSize(R.dimen.product_row_start_padding);
	int row_side_padding = contxt.getResources().getDimensionPixelSize(R.dimen.product_row_start_padding);

	recyclerView.addItemDecoration(
				new ProductItemDecoration(row_side_padding, row_start_padding, SPAN_COUNT));

	recyclerView.setHasFixedSize(true);

	// The grid has a single column, so every item fills the width whatever its type, including
	// 1001; SPAN_COUNT reaches only the decoration.
	final GridLayoutManager layoutManager = new GridLayoutManager(contxt, 1);
	recyclerView.setLayoutManager(layoutManager);
	layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
	    @Override
	    public int getSpanSize(int position) {
		switch (recyclerView.getAdapter().getItemViewType(position)) {
		    case 1001:
			return layoutManager.getSpanCount();
		    default:
			return 1;
		}
	    }
	});
    }

    public static void initRecyclerViewNoDecoration(final RecyclerView recyclerView, Context contxt, final int SPAN_COUNT) {
	int row_start_padding = contxt.getResources().getDimensionPixelSize(R.dimen.product_row_start_padding);
	int row_side_padding = contxt.getResources().getDimensionPixelSize(R.dimen.product_row_start_padding);

	recyclerView.addItemDecoration(
				new ProductItemDecoration(row_side_padding, row_start_padding, SPAN_COUNT));

	recyclerView.setHasFixedSize(true);

	// Single-column grid again; here only Integer.MIN_VALUE through + 3 are listed as full-row
	// types.
	final GridLayoutManager layoutManager = new GridLayoutManager(contxt, 1);
	recyclerView.setLayoutManager(layoutManager);
	layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
	    @Override
	    public int getSpanSize(int position) {
		//这些类型占满一整行
		switch (recyclerView.getAdapter().getItemViewType(position)) {
		    case Integer.MIN_VALUE:
		    case Integer.MIN_VALUE + 1:
		    case Integer.MIN_VALUE + 2:
		    case Integer.MIN_VALUE + 3:
			return layoutManager.getSpanCount();
		    default:
			return 1;
		}
	    }
	});
    }

    /**
     * 商品网格列表
     *
     * @param SPAN_COUNT  列数
     */
    public static void initWrapHeightGridRecyclerView(final RecyclerView recyclerView, Context contxt, final int SPAN_COUNT) {
	int row_start_padding = contxt.getResources().getDimensionPixelSize(R.dimen.product_row_start_padding);
	int row_end_padding = contxt.getResources().getDimensionPixelSize(R.dimen.product_row_end_padding);
	int row_padding = contxt.getResources().getDimensionPixelSize(R.dimen.product_row_padding);
	int row_side_padding = contxt.getResources().getDimensionPixelSize(R.dimen.list_product_side_padding);

	recyclerView.addItemDecoration(
				new ProductItemDecoration(row_side_padding, row_padding, SPAN_COUNT));

	// Uses WrapHeightGridLayoutManager in place of GridLayoutManager, with the same decoration as
	// the product grid.
	final WrapHeightGridLayoutManager layoutManager = new WrapHeightGridLayoutManager(contxt, SPAN_COUNT);
	recyclerView.setLayoutManager(layoutManager);
	layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
	    @Override
	    public int getSpanSize(int position) {
		//这些类型占满一整行
		switch (recyclerView.getAdapter().getItemViewType(position)) {
		    // Full-row types are Integer.MIN_VALUE through + 3 plus + 5; + 6 takes a single column
		    // here, unlike the other product grids.
		    case Integer.MIN_VALUE:
		    case Integer.MIN_VALUE + 1:
		    case Integer.MIN_VALUE + 2:
		    case Integer.MIN_VALUE + 3:
		    case Integer.MIN_VALUE + 5:
			return layoutManager.getSpanCount();
		    default:
			return 1;
		}
	    }
	});
	// Placed after the span lookup here; the order does not matter, since both are read only when
	// layout runs.
	recyclerView.setHasFixedSize(true);
    }

    public static void initRecyclerViewStaggered(final RecyclerView recyclerView, Context context, int spanCount) {

	int row_padding = context.getResources().getDimensionPixelSize(R.dimen.product_row_padding);
	int row_side_padding = context.getResources().getDimensionPixelSize(R.dimen.list_product_side_padding);
	final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
	// GAP_HANDLING_NONE stops the layout manager from moving items on its own to close gaps
	// between columns.
	layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
	recyclerView.setLayoutManager(layoutManager);

	recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
	    @Override
	    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);
		//滚动状态变化时重新分配 span
		layoutManager.invalidateSpanAssignments();
	    }
	});
	// The same side padding is passed for all three spacing arguments of
	// GridRowSpacingItemDecoration.
	recyclerView.addItemDecoration(new GridRowSpacingItemDecoration(
				row_side_padding,
				row_side_padding,
				row_side_padding));

    }

    /**
     * Horizontal list using list_product_side_padding for all three spacing arguments of
     * SpaceItemDecoration.
     */
    public static void initHowToWareRecycler(RecyclerView recyclerView, Context context) {
	final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
	layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
	recyclerView.setLayoutManager(layoutManager);
	int row_side_padding = context.getResources().getDimensionPixelSize(R.dimen.list_product_side_padding);
	recyclerView.addItemDecoration(
				new SpaceItemDecoration(LinearLayoutManager.HORIZONTAL, row_side_padding, row_side_padding, row_side_padding));
    }

    public static void initHowToWareStarStylesRecycler(RecyclerView recyclerView, Context context) {
	final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
	layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
	recyclerView.setLayoutManager(layoutManager);
	int row_side_padding = context.getResources().getDimensionPixelSize(R.dimen.list_product_side_padding);
	// Only the last spacing argument is non-zero; the first two are 0.
	recyclerView.addItemDecoration(
				new SpaceItemDecoration(LinearLayoutManager.HORIZONTAL, 0, 0, row_side_padding));
    }


    public static void initHowToNewMemberWareRecycle(RecyclerView recyclerView, Context context) {
	final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
	layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
	recyclerView.setLayoutManager(layoutManager);
	int row_side_padding = context.getResources().getDimensionPixelSize(R.dimen.list_product_side_padding);
	// Only the first spacing argument is 0; the other two use the side padding.
	recyclerView.addItemDecoration(
				new SpaceItemDecoration(LinearLayoutManager.HORIZONTAL, 0, row_side_padding, row_side_padding));
    }

    public static void initWishListRecycler(RecyclerView recyclerView, Context context) {
	final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
	// Vertical list with the side padding passed for all three spacing arguments.
	layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
	recyclerView.setLayoutManager(layoutManager);
	int row_side_padding = context.getResources().getDimensionPixelSize(R.dimen.list_product_side_padding);
	recyclerView.addItemDecoration(
				new SpaceItemDecoration(LinearLayoutManager.VERTICAL, row_side_padding, row_side_padding, row_side_padding));
    }

    /**
     * 首页Discovery Recycler
     */
    public static void initMainDiscoveryRecycler(RecyclerView recyclerView, Context context) {
	final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
	layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
	recyclerView.setLayoutManager(layoutManager);
	int row_side_padding = context.getResources().getDimensionPixelSize(R.dimen.list_product_side_padding);
	// The bottom gap is 21 dp converted through Utils.dip2px and passed as the decoration's fifth
	// argument; the other three spacings use the side padding.
	int bottomPadding = Utils.dip2px(context, 21);
	recyclerView.addItemDecoration(
				new MainDiscoveryProductItemDecoration(LinearLayoutManager.HORIZONTAL, row_side_padding, row_side_padding, row_side_padding, bottomPadding));
    }

}
