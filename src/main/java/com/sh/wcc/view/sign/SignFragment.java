/*
 * Shows a sign-in page as a refreshable product list whose header holds the user's sign-in totals,
 * a strip of recent days, a configured banner and a button that signs in for today. Loading runs
 * in two steps: reload or pull-to-refresh asks the presenter for sign info, and
 * loadSignInfoSuccess stores it and then requests product page 1, which arrives in loadSuccess.
 * The header is created by headerViewListener and rebound from the shared signResponse each time
 * the adapter refreshes. The sign button's request replaces that same signResponse, so a later
 * rebind shows the signed state. showDialog shows a rule image taken from app config.
 */
package com.sh.wcc.view.sign;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.R;
import com.sh.wcc.config.ConfigManager;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.config.model.AppConfigGroup;
import com.sh.wcc.config.model.AppImage;
import com.sh.wcc.config.model.AppLink;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.present.PSignPage;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.EmptyBody;
import com.sh.wcc.rest.model.banner.BannerItem;
import com.sh.wcc.rest.model.pagination.PageItem;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.rest.model.sign.SignInfo;
import com.sh.wcc.rest.model.sign.SignResponse;
import com.sh.wcc.statistics.GrowingIOManager;
import com.sh.wcc.view.adapter.BannerAdapter;
import com.sh.wcc.view.adapter.HeaderViewListener;
import com.sh.wcc.view.adapter.ProductAdapter;
import com.sh.wcc.view.main.BaseProductFragment;
import com.sh.wcc.view.product.ProductDetailActivity;
import com.viewpagerindicator.IconPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class SignFragment extends BaseProductFragment<PSignPage> {
  /**
   * Key under which newInstance stores its int argument.
   */
  public static final String ARG_PARAM1 = "sign";

  /**
   * Latest sign info, null until the first successful load; loadSignInfoFail uses null to pick a
   * full-page error over a toast, and bindTagSignTop skips its work while it is null.
   */
  private SignResponse signResponse;

  /**
   * Separate from mProductItems, which feeds the adapter; only setProductsResponse replaces it,
   * and the header hides its product title while it is empty, which is the starting state.
   */
  public List<ProductItem> productItems = new ArrayList<>();

  /**
   * Stores storeCategory in the arguments under the key ARG_PARAM1.
   */
  public static SignFragment newInstance(int storeCategory) {
    SignFragment fragment = new SignFragment();
    Bundle args = new Bundle();
    args.putInt(ARG_PARAM1, storeCategory);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getArguments();
    // Records the page name for GrowingIO as the localized sign string followed by 页.
    GrowingIOManager.getInstance().savePageVariable(this, getString(R.string.sign) + "页");
  }

  @Override public PSignPage newP() {
    return new PSignPage();
  }

  @Override public void initRecyclerView() {
    super.initRecyclerView();
    ProductAdapter productAdapter = (ProductAdapter) this.mAdapter;
    productAdapter.setViewType(1);
    // The listener builds and binds the sign header shown above the products.
    productAdapter.setHeaderViewListener(headerViewListener);
    productAdapter.setOnItemClickListener(new ProductAdapter.OnItemClickListener() {
      @Override public void onItemClick(ProductItem productItem, int position) {
        // The same source tag goes to both the analytics event and the detail screen.
        BaiduEventHelper.onBaiduEvent(getContext(), "sign_page_product");
        ProductDetailActivity.start(getContext(), productItem, "sign_page_product");
      }
    });
    getRecyclerView().setAdapter(productAdapter);
  }

  @Override public void reload() {
    // The list stays hidden until sign info arrives; products are requested only after that, from
    // loadSignInfoSuccess.
    startLoading();
    getSwipeRefreshLayout().setVisibility(View.GONE);
    getSignData();
  }

  @Override public void loadData(int page) {
    // Paging entry point: requests the given page at the shared page size.
    getP().getProducts(page, limit);
  }

  @Override
  public void loadSuccess(List<ProductItem> productItems, PageItem paginationModel, boolean isRefresh) {
    // A load-more result only clears the loading-more flag and appends; an empty load-more shows
    // the load-over toast and adds nothing.
    if (getRecyclerView().isLoadMoreData()) {
      getRecyclerView().setIsMoreData(false);
      if (productItems == null || productItems.isEmpty()) {
        Utils.showToast(getActivity(), getString(R.string.loading_load_over));
      }
    } else {
      // On a first load or refresh the list is shown only when products came back, while the
      // refresh spinner stops either way.
      if (productItems != null && !productItems.isEmpty()) {
        //第一次获取数据请求成功  显示列表
        stopLoading();
        getSwipeRefreshLayout().setVisibility(View.VISIBLE);
      }
      getSwipeRefreshLayout().setRefreshing(false);
      // A refresh replaces the list: for example, 20 items on refresh leave page at 1 with 20
      // rows, and a following empty load-more leaves those 20 rows and shows the toast.
      mProductItems.clear();
      page = 1;
    }
    // Paging state is updated from the server pagination before the new items are appended.
    hasMorePage(mAdapter, paginationModel);
    if (productItems != null) {
      mProductItems.addAll(productItems);
    }
    mAdapter.refreshRecyclerView();
  }

  @Override
  public void onRefresh() {
    // Pull-to-refresh starts again from sign info, so both the header and product page 1 are
    // reloaded.
    getSignData();
  }

  protected void getSignData() {
    getP().loadingSign();
  }

  public void setProductsResponse(List<ProductItem> productItems) {
    this.productItems = productItems;
  }

  public void loadSignInfoSuccess(SignResponse response) {
    signResponse = response;
    // The list is shown before products arrive so the header can appear at once; refreshing the
    // adapter rebinds it with the new response.
    stopLoading();
    getSwipeRefreshLayout().setVisibility(View.VISIBLE);
    mAdapter.refreshRecyclerView();
    getP().getProducts(1,this.limit);
  }

  public void loadSignInfoFail(ApiException e) {
    // With nothing loaded yet the whole page shows the error; otherwise the old data stays, the
    // spinner stops and the message is toasted.
    if (signResponse == null) {
      stopLoading(e);
    } else {
      mSwipeRefreshLayout.setRefreshing(false);
      Utils.showToast(getActivity(), e.getMessage());
    }
  }

  /**
   * Set when the adapter creates the header; onBind uses this field, not the holder it is given,
   * so creation has to come before binding.
   */
  HeaderViewHolder headerViewHolder;

  private HeaderViewListener headerViewListener = new HeaderViewListener() {
    @Override
    public View onCreateHeaderView(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.sign_header_view, parent, false);
      headerViewHolder = new HeaderViewHolder(view, getContext());
      return view;
    }

    @Override public void onBind(RecyclerView.ViewHolder holder, int position) {
      headerViewHolder.bindTagSignTop(signResponse);
      headerViewHolder.bindTagTime(signResponse);
      headerViewHolder.bindBanner();
    }
  };

  public class HeaderViewHolder extends RecyclerView.ViewHolder {
    private ViewPager bannerPager;
    private IconPageIndicator indicator;
    private Context mContext;
    private int mWidth;
    private TextView title_sales_head;
    private LinearLayout linear_sign_data_view;
    private TextView txt_jifen;
    private Button btn_sign_login;
    private TextView tv_total_time;
    private TextView tv_total_number;
    private TextView txt_sign_login_number;
    private TextView txt_look_siqn_rule;
    private ImageView img_sign_bg;
    private View title_layout;
    private LinearLayout linear_sign_top_banner;

    /**
     * Looks up every header view once and sizes the banner from the screen width.
     */
    public HeaderViewHolder(View itemView, Context context) {
      super(itemView);
      mContext = context;
      mWidth = mContext.getResources().getDisplayMetrics().widthPixels;

      bannerPager = itemView.findViewById(R.id.banner_pager);
      indicator = itemView.findViewById(R.id.indicator);

      title_sales_head = itemView.findViewById(R.id.title);
      title_sales_head.setText(WccConfigDispatcher.getWccString(mContext, "Hot Product"));

      linear_sign_data_view = itemView.findViewById(R.id.linear_sign_data_view);
      img_sign_bg = itemView.findViewById(R.id.img_sign_bg);
      txt_jifen = itemView.findViewById(R.id.txt_jifen);
      btn_sign_login = itemView.findViewById(R.id.btn_sign_login);
      txt_sign_login_number = itemView.findViewById(R.id.txt_sign_login_number);
      tv_total_time = itemView.findViewById(R.id.tv_total_time);
      tv_total_number = itemView.findViewById(R.id.tv_total_number);
      txt_look_siqn_rule = itemView.findViewById(R.id.txt_look_siqn_rule);
      title_layout = itemView.findViewById(R.id.title_layout);

      linear_sign_top_banner = itemView.findViewById(R.id.linear_sign_top_banner);

      // The banner spans the screen width with a height in fixed proportion: 1080 px wide gives
      // (int) 662.4 = 662 px tall.
      bannerPager.setLayoutParams(
          new RelativeLayout.LayoutParams(mWidth, (int) (mWidth * 0.61333334f)));
    }

    /**
     * Turns the configured link list into banner pages; a missing config group hides the whole
     * banner section.
     */
    public void bindBanner() {
      List<BannerItem> bannerItems = new ArrayList<>();
      AppConfigGroup appConfigGroup = ConfigManager.getInstance()
          .getAppConfigGroup("app_system_config", "sign_top_banner_list");
      if (appConfigGroup == null) {
        linear_sign_top_banner.setVisibility(View.GONE);
        return;
      }
      for (AppLink appLink : appConfigGroup.getLinks()) {
        BannerItem bannerItem = new BannerItem(appLink.getLink_url(), WccConfigDispatcher.getWccImageUrl(appLink.getImage()),
            WccConfigDispatcher.getWccString(mContext, appLink.getTitle_key()));
        // Each banner keeps its link's start and end times as its valid window.
        bannerItem.effective_at = appLink.getStart_at();
        bannerItem.expire_at = appLink.getEnd_at();
        bannerItems.add(bannerItem);
      }
      if (bannerItems.size() > 0) {
        BannerAdapter adapter = new BannerAdapter(mContext, bannerItems);
        adapter.isSignPage(true);
        bannerPager.setAdapter(adapter);
        indicator.setViewPager(bannerPager);
        indicator.notifyDataSetChanged();
        // With a single banner the page indicator is hidden.
        if (bannerItems.size() < 2) {
          View indicator_layout = itemView.findViewById(R.id.indicator_layout);
          //if banner only ,hide indicator
          indicator_layout.setVisibility(View.GONE);
        }
        linear_sign_top_banner.setVisibility(View.VISIBLE);
      } else {
        linear_sign_top_banner.setVisibility(View.GONE);
      }
    }

    /**
     * A null response returns at once and leaves the header views as they were.
     */
    public void bindTagSignTop(SignResponse signResponse) {
      if (signResponse == null) return;
      txt_jifen.setText(signResponse.customer_total_point);
      txt_sign_login_number.setText(signResponse.continue_times + "次");
      tv_total_time.setText(signResponse.total_times + "次");
      tv_total_number.setText(signResponse.total_point);

      // The button shows the points already earned once today is signed, or the red sign prompt
      // otherwise.
      if (signResponse.signed_today) {
        btn_sign_login.setBackgroundResource(R.drawable.btn_sign_login_write);
        btn_sign_login.setText("今天已获得" + signResponse.today_get_point + "分");

        btn_sign_login.setTextColor(Color.BLACK);
      } else {
        btn_sign_login.setBackgroundResource(R.drawable.btn_sign_login_red);
        btn_sign_login.setText(getResources().getString(R.string.sign));

        btn_sign_login.setTextColor(Color.WHITE);
      }

      if (productItems.isEmpty()) {
        title_layout.setVisibility(View.GONE);
      } else {
        title_layout.setVisibility(View.VISIBLE);
      }

      // Star levels 0, 1 and 2 each pick their own background, any level of 3 or more shares one,
      // and a negative level leaves the background unchanged.
      if (signResponse.star_level == 0) {
        img_sign_bg.setBackgroundResource(R.drawable.sign_welcome);
      } else if (signResponse.star_level == 1) {
        img_sign_bg.setBackgroundResource(R.drawable.sign_header_img_one);
      } else if (signResponse.star_level == 2) {
        img_sign_bg.setBackgroundResource(R.drawable.sign_header_img_two);
      } else if (signResponse.star_level >= 3) {
        img_sign_bg.setBackgroundResource(R.drawable.sign_header_img_three);
      }

      // The listener is set again on each bind, replacing the previous one.
      btn_sign_login.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          BaiduEventHelper.onBaiduEvent(getActivity(), "sign_page_sign_btn", true);
          // Posts the sign-in with an empty body; bindToLifecycle ties the subscription to the
          // fragment's lifecycle so the callbacks stop with it.
          Api.getPapiService().updateSign(new EmptyBody())
              .compose(XApi.<SignResponse>getApiTransformer())
              .compose(XApi.<SignResponse>getScheduler())
              .compose(SignFragment.this.<SignResponse>bindToLifecycle())
              .subscribe(new ApiSubscriber<SignResponse>() {

                @Override public void onNext(SignResponse response) {
                  // Replaces the shared response so a later header rebind shows the new totals.
                  SignFragment.this.signResponse = response;
                  txt_jifen.setText(response.customer_total_point);
                  txt_sign_login_number.setText(response.continue_times + "次");
                  tv_total_time.setText(response.total_times + "次");
                  tv_total_number.setText(response.total_point);
                  btn_sign_login.setBackgroundResource(R.drawable.btn_sign_login_write);
                  btn_sign_login.setTextColor(Color.BLACK);
                  btn_sign_login.setText("今天已获得" + response.today_get_point + "分");

                  // Marks today as signed so a rebind keeps the button in its signed style.
                  SignFragment.this.signResponse.signed_today = true;
                  //更新日历数据
                  View child = linear_sign_data_view.getChildAt(1);
                  TextView txt_sign_data = child.findViewById(R.id.txt_sign_data_);
                  txt_sign_data.setBackgroundResource(R.drawable.sign_round_red_black);
                  txt_sign_data.setTextColor(mContext.getResources().getColorStateList(R.color.white));

                  //更新背景
                  if (response.star_level == 0) {
                    img_sign_bg.setBackgroundResource(R.drawable.sign_welcome);
                  } else if (response.star_level == 1) {
                    img_sign_bg.setBackgroundResource(R.drawable.sign_header_img_one);
                  } else if (response.star_level == 2) {
                    img_sign_bg.setBackgroundResource(R.drawable.sign_header_img_two);
                  } else if (response.star_level >= 3) {
                    img_sign_bg.setBackgroundResource(R.drawable.sign_header_img_three);
                  }

                  Utils.showToast(getActivity(), "成功获得" + response.today_get_point + "积分");
                }

                @Override protected void onFail(ApiException e) {
                  Utils.showToast(getActivity(), e.getMessage());
                }
              });
        }
      });

      txt_look_siqn_rule.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          BaiduEventHelper.onBaiduEvent(getActivity(), "sign_page_sign_rule", true);
          showDialog();
        }
      });
    }

    /**
     * Rebuilds the day strip only when sign_info has entries; an empty or null list leaves the old
     * views in place.
     */
    public void bindTagTime(SignResponse signResponse) {
      List<SignInfo> signInfos = signResponse.sign_info;
      if (signInfos != null && !signInfos.isEmpty()) {
        linear_sign_data_view.removeAllViews();
        Resources resources = mContext.getResources();
        for (int i = 0; i < signInfos.size(); i++) {
          View view = LayoutInflater.from(mContext)
              .inflate(R.layout.sign_header_data_item_view, null);
          TextView txt_sign_data = view.findViewById(R.id.txt_sign_data_);
          TextView txt_sign_data_value = view.findViewById(R.id.txt_sign_data_value);
          SignInfo signInfo = signInfos.get(i);
          // Only the first two days reflect their sign flag: for entries signed true, true, false
          // the strip shows black, red, then white with grey text.
          if (i == 0) {
            if (signInfo.sign) {
              txt_sign_data.setBackgroundResource(R.drawable.sign_round_bg_black);
              txt_sign_data.setTextColor(resources.getColorStateList(R.color.white));
            } else {
              txt_sign_data.setBackgroundResource(R.drawable.sign_round_white_black);
              txt_sign_data.setTextColor(resources.getColorStateList(R.color.gray));
            }
          } else if (i == 1) {
            if (signInfo.sign) {
              txt_sign_data.setBackgroundResource(R.drawable.sign_round_red_black);
              txt_sign_data.setTextColor(resources.getColorStateList(R.color.white));
            } else {
              txt_sign_data.setBackgroundResource(R.drawable.sign_round_white_black);
              txt_sign_data.setTextColor(resources.getColorStateList(R.color.gray));
            }
          } else {
            txt_sign_data.setBackgroundResource(R.drawable.sign_round_white_black);
            txt_sign_data.setTextColor(resources.getColorStateList(R.color.gray));
          }
          // Each day shows its points above its date.
          txt_sign_data.setText(signInfo.point + "");
          txt_sign_data_value.setText(signInfo.date);
          linear_sign_data_view.addView(view);
        }
      }
    }
  }

  /**
   * Shows the sign rule image from config in a dialog; with no image configured nothing is shown.
   */
  public void showDialog() {
    AppImage appImage = ConfigManager.getInstance()
        .getAppImage("app_system_config",
                "user_signature_process_group",
                "user_signature_process");

    if (appImage == null) return;

    FrameLayout linear_sign_out = (FrameLayout) LayoutInflater.from(getActivity())
        .inflate(R.layout.sign_show_dialog, null);
    final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
    // The back key can close the dialog, as can the close icon below.
    alertDialog.setCancelable(true);
    alertDialog.show();
    // The custom layout replaces the dialog's content after show.
    alertDialog.getWindow().setContentView(linear_sign_out);

    ImageView img_sign_show_dialog_bg = (ImageView) linear_sign_out.findViewById(R.id.img_sign_show_dialog_bg_view);
    ImageView img_right_xx = (ImageView) linear_sign_out.findViewById(R.id.img_right_xx);
    int displayWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) img_sign_show_dialog_bg.getLayoutParams();
    // The image fills the screen width at a fixed aspect: 1080 px wide gives (int) 1523.1 = 1523
    // px tall, centred in the frame.
    layoutParams.width = displayWidth;
    layoutParams.height = (int) (displayWidth * 1.4102950030102348d);
    layoutParams.gravity = Gravity.CENTER;

    GlideHelper.loadImage(img_sign_show_dialog_bg, WccConfigDispatcher.getWccImageUrl(appImage.getImage()));
    img_right_xx.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        alertDialog.dismiss();
      }
    });
  }
}
