/*
 * Loads hot products from HotProductProvider page by page and exposes them through LiveData: the
 * accumulated product list, one shared UiState with loading, empty, network-error and has-more
 * flags, the category filters and a selected product. refresh starts from the first page with a
 * page size of 20. HotWoolCallback advances pageIndex on each answer, replacing the list on page 1
 * and appending after that. Every update uses postValue, so results may arrive on any thread. The
 * nested response classes hold raw fields and convert them to HotWoolProduct, FilterItem and
 * Coupon.
 */
package com.gallavan.app.home.vm;

import android.app.Application;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.annotation.Keep;
import android.text.TextUtils;

import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.Market;
import com.gallavan.app.home.model.HotWoolProduct;
import com.gallavan.app.home.provider.HotProductProvider;
import com.gallavan.core.exception.CollectionUtils;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.net.response.GWDTResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class HotWoolViewModel extends AndroidViewModel {

  public static class UiState {
    public boolean loading;
    public boolean empty;
    public boolean networkError;
    public boolean hasMore;
  }

  /**
   * pageIndex is the last page loaded; a request asks for pageIndex + 1.
   */
  protected int pageIndex;
  protected int pageSize = 20;
  /**
   * A single UiState object is changed in place and posted again each time, so an observer that
   * keeps it sees later changes.
   */
  protected UiState uiState = new UiState();
  protected MutableLiveData<UiState> stateLiveData = new MutableLiveData<>();
  protected List<HotWoolProduct> products = new ArrayList<>();
  protected MutableLiveData<List<HotWoolProduct>> productsLiveData = new MutableLiveData<>();
  private HotProductProvider provider;
  private List<FilterItem> categories = new ArrayList<>();
  private MutableLiveData<List<FilterItem>> categoriesLiveData = new MutableLiveData<>();
  private MutableLiveData<HotWoolProduct> selectedLiveData = new MutableLiveData<>();

  public HotWoolViewModel(Application application) {
    super(application);
  }

  protected void loadProducts() {
    if (provider == null) {
      provider = new HotProductProvider();
    }

    provider.loadWoolHot(
        String.valueOf(pageIndex + 1),
        String.valueOf(pageSize),
        new HotWoolCallback(HotWoolViewModel.this));
  }

  public void refresh() {
    pageIndex = 0;
    pageSize = 20;
    loadProducts();
  }

  public MutableLiveData<UiState> getStateLiveData() {
    if (stateLiveData == null) {
      stateLiveData = new MutableLiveData<>();
    }

    return stateLiveData;
  }

  public List<HotWoolProduct> getProducts() {
    return this.products;
  }

  public MutableLiveData<List<HotWoolProduct>> getProductsLiveData() {
    if (productsLiveData == null) {
      productsLiveData = new MutableLiveData<>();
    }

    return productsLiveData;
  }

  /**
   * Any error clears loading and the empty flag, and only a network error sets networkError.
   * The selected product is handed to selectedLiveData again, as its
   * current value or null.
   */
  protected void onError(Exception error) {
    uiState.loading = false;
    uiState.networkError = false;
    uiState.empty = false;

    if (CollectionUtils.isNetworkError(error)) {
      uiState.loading = false;
      uiState.networkError = true;
    }

    stateLiveData.postValue(uiState);

    HotWoolProduct product = selectedLiveData.getValue();
    if (product != null) {
      selectedLiveData.postValue(product);
    } else {
      selectedLiveData.postValue(null);
    }
  }

  private class HotWoolCallback implements HotProductProvider.WoolHotCallback {
    private WeakReference<HotWoolViewModel> viewModelRef;

    public HotWoolCallback(HotWoolViewModel viewModel) {
      this.viewModelRef = new WeakReference<>(viewModel);
    }

    @Override
    public void onResult(HotProductProvider.NetResult result, Exception error) {
      if (viewModelRef.get() == null) {
        return;
      }

      // The index is advanced first and moved back on error, so a failed first page leaves it at 0
      // and the next request asks for page 1 again.
      viewModelRef.get().pageIndex += 1;
      if (error != null) {
        onError(error);
        viewModelRef.get().pageIndex -= 1;
        return;
      }

      // Page 1 replaces the list and later pages are appended to it; the same list object is
      // posted each time.
      if (viewModelRef.get().pageIndex == 1) {
        viewModelRef.get().products.clear();
      }
      viewModelRef.get().products.addAll(result.toProducts());

      viewModelRef.get().productsLiveData.postValue(products);

      // The first product becomes the selection whenever the list has items, even after a later
      // page was appended; with no items, the current selection is posted again.
      if (products.size() > 0) {
        selectedLiveData.postValue(products.get(0));
      } else {
        HotWoolProduct product = selectedLiveData.getValue();
        selectedLiveData.postValue(product);
      }

      // empty looks at the whole list, while hasMore looks only at this response: with pageSize
      // 20, a response of 20 items sets hasMore and one of 19 clears it.
      uiState.empty = products.size() == 0;
      uiState.networkError = false;
      uiState.loading = false;
      uiState.hasMore = result.list.size() >= pageSize;
      stateLiveData.postValue(uiState);

      // Categories are replaced by those of the latest response, not merged.
      categories.clear();
      categories.addAll(result.toCategories());
      categoriesLiveData.postValue(categories);
    }
  }

  @Keep
  @Deprecated
  protected static class NetResult extends GWDTResponse {
    public List<HotWall> list;
    public List<Category> category;
  }

  @Deprecated
  @Keep
  protected static class HotWall {
    public String id;
    public String dp_id;
    public String img_url;
    public Double price;
    public String title;
    public Double org_price;
    public String share_url;
    public String item_url;
    public Integer site_id;
    public String site_name;
    public String site_icon;
    public Long sales_cnt;
    public Long recent_sales_cnt;
    public String tab;
    public Integer sales_progress;
    public String sub_desc;
    public CouponBean coupon;
    public String class_id;
    public String class_name;
    public String brand;

    public HotWoolProduct toProduct() {
      // A row without dp_id yields null, so a caller gets null for it instead of a product.
      if (TextUtils.isEmpty(dp_id)) {
        return null;
      }

      HotWoolProduct product = new HotWoolProduct(dp_id);
      product.setTitle(title);
      product.setImageUrl(img_url);
      product.setPrice(price);
      product.setUrl(item_url);
      // item_url is used as both the plain and the union URL.
      product.setUnionUrl(item_url);
      product.setShareUrl(share_url);
      product.setOriginalPrice(org_price);

      // A market is attached only when site_id is present; the site name and icon come with it.
      if (site_id != null) {
        Market market = new Market(site_id);
        market.setSiteName(site_name);
        market.setIconUrl(site_icon);
        product.setMarket(market);
      }

      product.setSalesCount(sales_cnt);
      product.setRecentSalesCount(recent_sales_cnt);

      if (coupon != null) {
        product.setCoupon(coupon.toCoupon());
      }
      return product;
    }
  }

  @Keep
  protected static class Category {

    private String name;
    private String show_name;
    private String icon;
    private int cnt;

    /**
     * String.valueOf turns a null name into the text "null" rather than passing null on.
     */
    public FilterItem toFilterItem() {

      return new FilterItem(String.valueOf(name), show_name);
    }

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }

    public String getIcon() {
      return icon;
    }

    public void setIcon(String icon) {
      this.icon = icon;
    }
  }

  @Keep
  protected static class CouponBean {

    private String url;
    private String detail;
    private Double value;

    private String rate;

    public Coupon toCoupon() {
      // A coupon without a URL converts to null, so setCoupon in toProduct receives null for it;
      // value becomes the coupon's price.
      if (TextUtils.isEmpty(this.url)) {
        return null;
      }
      Coupon coupon = new Coupon();
      coupon.url = this.url;
      coupon.price = this.value;
      coupon.detail = this.detail;
      coupon.rate = this.rate;

      return coupon;
    }

    public String getUrl() {
      return url;
    }

    public void setUrl(String url) {
      this.url = url;
    }

    public String getDetail() {
      return detail;
    }

    public void setDetail(String detail) {
      this.detail = detail;
    }

    public Double getValue() {
      return value;
    }

    public void setValue(Double value) {
      this.value = value;
    }
  }
}
