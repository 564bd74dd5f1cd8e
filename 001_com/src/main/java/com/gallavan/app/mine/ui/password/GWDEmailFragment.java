/*
 * Shows the last screen of email recovery: the address the message went to and the account
 * nickname, both read from arguments. The back and next buttons both close the host activity.
 */
package com.gallavan.app.mine.ui.password;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gallavan.app.R;
import com.gallavan.app.databinding.GwdForgetPasswordEmailLayoutBinding;

public class GWDEmailFragment extends BasePsdFragment<GwdForgetPasswordEmailLayoutBinding> {

    private static final String EMIAL = "_email";
    private static final String NICK_NAME = "_nick_name";
    private String emial;
    private String nickname;

    /**
     * Both values travel in arguments, so they survive the fragment being recreated.
     */
    public static GWDEmailFragment getInstance(String emial, String nickname) {
        GWDEmailFragment fragment = new GWDEmailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EMIAL, emial);
        bundle.putString(NICK_NAME, nickname);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            emial = getArguments().getString(EMIAL);
            // The default gives "" when the nickname is absent or null, so the label then shows
            // only its prefix.
            nickname = getArguments().getString(NICK_NAME, "");
        }
    }

    @Override
    protected GwdForgetPasswordEmailLayoutBinding createViewBinding(ViewGroup parent) {
        return GwdForgetPasswordEmailLayoutBinding.inflate(getLayoutInflater(), parent, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills the labels before wiring clicks; it relies on emial and nickname having been read
        // in onCreate.
        loadData();
        getViewBinding(). back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBack(v);
            }
        });
        getViewBinding(). nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBack(v);
            }
        });
    }

    private void loadData() {
        // The resource is a format string that takes the email address as its argument.
        getViewBinding(). tip.setText(String.format(getString(R.string.gwd_send_emial_success), emial));
        getViewBinding(). nickName.setText("昵称：" + nickname);
    }

    /**
     * The view is ignored; finishing the activity ends the whole flow, whichever button was
     * tapped.
     */
    private void onClickBack(View view) {
        getActivity().finish();
    }



}
