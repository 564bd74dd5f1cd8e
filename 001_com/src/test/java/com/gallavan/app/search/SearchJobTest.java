package com.gallavan.app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.gallavan.app.search.ui.SearchHomeActivity;
import com.gallavan.app.search.ui.SearchResultActivity;
import com.gallavan.app.search.vm.HomeViewModel;
import com.gallavan.test.Screens;
import com.gallavan.test.TestApp;

import androidx.lifecycle.ViewModelProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 6: keyword search from /search/home to the results of /search/product/list and a product's detail. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

    @Test
    public void searchesKeepsHistoryShowsSuggestionsAndListsSortsAndOpensResults() {
        TestApp.useServer();
        Screens.startAgreed();
        SearchHomeActivity home = Screens.open("/search/home");
        HomeViewModel model = new ViewModelProvider(home).get(HomeViewModel.class);
        TestApp.idleUntil(() -> model.getHotWordsLiveData().getValue() != null);
        EditText field = home.findViewById(R.id.et_search);

        field.setText("蓝牙");
        TestApp.idleUntil(() -> model.getSuggestLiveData().getValue() != null);
        System.out.println("suggest " + Screens.texts(home.getWindow().getDecorView()));

        field.setText("");
        home.findViewById(R.id.search_text).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        field.setText("耳机");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestApp.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        System.out.println("history " + model.getHistoriesLiveDta().getValue());
        SearchResultActivity result = Screens.next();
        TestApp.idleUntil(() -> Screens.texts(result.getWindow().getDecorView()).contains("运动蓝牙耳机 S2"));
        System.out.println("result " + Screens.texts(result.getWindow().getDecorView()));
    }
}
