/*
 * Declares what a product card can bind. It holds references to ten of its views and five bindable
 * inputs. Four of those inputs have abstract setters here, and a concrete subclass turns them into
 * view updates at rebind time. Collapsed has no setter declared here.
 */
package com.gallavan.app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.core.view.GWDTextView;

public abstract class CopyUrlParityProductDefaultLayoutBinding extends ViewDataBinding {
  @NonNull
  public final GWDTextView titleText;

  @NonNull
  public final SimpleDraweeView productImage;

  @NonNull
  public final ImageView favoriteIcon;

  @NonNull
  public final SimpleDraweeView marketLogo;

  @NonNull
  public final GWDTextView marketName;

  @NonNull
  public final GWDTextView originalPrice;

  @NonNull
  public final GWDTextView currentPrice;

  @NonNull
  public final GWDTextView discountText;

  @NonNull
  public final View separator;

  @NonNull
  public final GWDTextView tagText;

  /**
   * A null product is allowed; the subclass then passes null image URLs and a null market to its
   * view helpers.
   */
  @Bindable
  protected QWProduct product;

  /**
   * With no abstract setter here, code that holds only this type can set it only through
   * setVariable.
   */
  @Bindable
  protected Boolean collapsed;

  @Bindable
  protected Boolean inStock;

  /**
   * Null and non-null lead to different outcomes in the subclass: null clears the price text and
   * hides it.
   */
  @Bindable
  protected Integer discount;

  @Bindable
  protected String title;

  protected CopyUrlParityProductDefaultLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, GWDTextView titleText, SimpleDraweeView productImage,
      ImageView favoriteIcon, SimpleDraweeView marketLogo, GWDTextView marketName,
      GWDTextView originalPrice, GWDTextView currentPrice, GWDTextView discountText, View separator,
      GWDTextView tagText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.productImage = productImage;
    this.favoriteIcon = favoriteIcon;
    this.marketLogo = marketLogo;
    this.marketName = marketName;
    this.originalPrice = originalPrice;
    this.currentPrice = currentPrice;
    this.discountText = discountText;
    this.separator = separator;
    this.tagText = tagText;
  }

  public abstract void setProduct(@Nullable QWProduct product);

  public abstract void setInStock(@Nullable Boolean inStock);

  public abstract void setDiscount(@Nullable Integer discount);

  public abstract void setTitle(@Nullable String title);
}
