/*
 * AndroidViewModel that only takes the Application and adds nothing.
 */
package com.gallavan.price.protection.vm;

import android.app.Application;
import androidx.lifecycle.AndroidViewModel;

public class TextAndroidViewModel extends AndroidViewModel {
    public TextAndroidViewModel(Application app) {
        super(app);
    }
}
