/*
 * Builds a full-screen dimmed overlay, entirely in code, telling the user that an email entered
 * during registration already has an account and offering three ways on. The constructor lays out
 * every child once through setup and captures the email there. show adds the view itself to the
 * WindowManager, and hide removes it. Each of the three actions (re-enter, log in directly, forgot
 * password) first calls hide and then, if a Callback was set, reports the choice; the login and
 * forgot-password actions pass the captured email along. setCallback can be called any time before
 * a click.
 */
package com.gallavan.app.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallavan.app.R;
import com.gallavan.app.tool.GWDUI;

public class GWDRegisterEmailUsedView extends RelativeLayout {

    /**
     * Read at click time, so it may be set after construction; while it is null the buttons only
     * dismiss the overlay.
     */
    private Callback mCallback;

    public GWDRegisterEmailUsedView(Context context, String email) {
        super(context);

        this.setup(email);
    }

    /**
     * Adds the overlay as its own window filling the screen. FLAG_NOT_FOCUSABLE leaves key focus
     * with the window underneath. PixelFormat.TRANSLUCENT lets the semi-transparent backdrop show
     * the screen below.
     */
    public void show() {
        int flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // From KitKat on, the translucent status bar flag lets the dimming extend under the status
        // bar as well.
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.KITKAT){
            flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }

        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.LAST_APPLICATION_WINDOW,
                flags, PixelFormat.TRANSLUCENT);

        // LAST_APPLICATION_WINDOW is an application window type, so it needs a valid window token
        // from the context. addView throws BadTokenException when that token is missing or stale;
        // the exception is printed and the overlay simply does not appear.
        try {
            WindowManager windowManager = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.addView(this, params);
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the overlay synchronously. removeViewImmediate throws IllegalArgumentException when
     * the view is not attached, for example when hide runs twice; the exception is printed and
     * otherwise ignored.
     */
    public void hide() {
        try {
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeViewImmediate(this);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * This view is the backdrop, and a fixed 270×250 card centred in it holds every other child.
     * Each child is placed by margins measured from the card's top-left corner or from its bottom
     * edge.
     */
    private void setup(final String email){
        // An alpha of 102 out of 255 gives roughly 40% black over the screen beneath.
        this.setBackgroundColor(Color.argb(102, 0, 0, 0));

        RelativeLayout layout = new RelativeLayout(this.getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                GWDUI.dpToPx(this.getContext(), 270),
                GWDUI.dpToPx(this.getContext(), 250));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layout.setLayoutParams(layoutParams);
        layout.setBackgroundResource(R.drawable.layout_email_used);
        this.addView(layout);

        ImageView tipImageView = new ImageView(this.getContext());
        RelativeLayout.LayoutParams tipImageParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Icon and caption share the top strip. The icon sits 19dp from the left and the caption
        // starts at 42dp, so the caption begins after the icon.
        tipImageParams.setMargins(GWDUI.dpToPx(getContext(), 19), GWDUI.dpToPx(getContext(), 6),0,0);
        tipImageView.setLayoutParams(tipImageParams);
        tipImageView.setImageResource(R.mipmap.register_tip_2);
        layout.addView(tipImageView);

        TextView tipTextView = new TextView(this.getContext());
        RelativeLayout.LayoutParams tipTextParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tipTextParams.setMargins(GWDUI.dpToPx(getContext(), 42), GWDUI.dpToPx(getContext(), 10),0,0);
        tipTextView.setLayoutParams(tipTextParams);
        tipTextView.setTextSize(13f);
        tipTextView.setTextColor(this.getResources().getColor(R.color.colorMain));
        tipTextView.setText("友情提示");
        layout.addView(tipTextView);

        // The height of 1 is raw pixels, not dp. It draws a white rule 36dp from the card top that
        // separates the title strip from the message.
        View line = new View(this.getContext());
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        lineParams.setMargins(0, GWDUI.dpToPx(getContext(), 36), 0, 0);
        line.setLayoutParams(lineParams);
        line.setBackgroundColor(Color.WHITE);
        layout.addView(line);

        TextView emailTextView = new TextView(this.getContext());
        // The id is what lets the next line of text anchor to this one with RelativeLayout.BELOW;
        // without an id the rule would have nothing to reference.
        emailTextView.setId(R.id.register_email_used_email_text);
        RelativeLayout.LayoutParams usernameTextParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        usernameTextParams.setMargins(GWDUI.dpToPx(getContext(), 19), GWDUI.dpToPx(getContext(), 61), GWDUI.dpToPx(getContext(), 19),0);
        emailTextView.setLayoutParams(usernameTextParams);
        emailTextView.setTextSize(17f);
        emailTextView.setTextColor(Color.rgb(110, 110, 110));
        emailTextView.setTypeface(emailTextView.getTypeface(), Typeface.BOLD);
        emailTextView.setText(email);
        layout.addView(emailTextView);

        TextView tipsTextView = new TextView(this.getContext());
        RelativeLayout.LayoutParams tipsTextParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Placed 11dp under the email text, so a long email that wraps onto more lines pushes this
        // line down instead of overlapping it.
        tipsTextParams.addRule(RelativeLayout.BELOW, emailTextView.getId());
        tipsTextParams.setMargins(GWDUI.dpToPx(getContext(), 19), GWDUI.dpToPx(getContext(), 11), GWDUI.dpToPx(getContext(), 19), 0);
        tipsTextView.setLayoutParams(tipsTextParams);
        tipsTextView.setTextSize(17f);
        tipsTextView.setTextColor(Color.rgb(110, 110, 110));
        tipsTextView.setTypeface(tipsTextView.getTypeface(), Typeface.BOLD);
        tipsTextView.setText("已注册购物党账号");
        layout.addView(tipsTextView);

        // Bottom-left button, 20dp from the left and 48dp up from the card's bottom edge. The
        // login button mirrors it on the right.
        TextView resetButton = new TextView(this.getContext());
        RelativeLayout.LayoutParams resetButtonParams = new RelativeLayout.LayoutParams(
                GWDUI.dpToPx(getContext(), 95), GWDUI.dpToPx(getContext(), 40));
        resetButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        resetButtonParams.setMargins(GWDUI.dpToPx(getContext(), 20), 0, 0, GWDUI.dpToPx(getContext(), 48));
        resetButton.setLayoutParams(resetButtonParams);
        resetButton.setBackgroundResource(R.drawable.layout_email_used_reset);
        resetButton.setTextSize(17f);
        resetButton.setTextColor(Color.rgb(160, 160, 160));
        resetButton.setTypeface(resetButton.getTypeface(), Typeface.BOLD);
        resetButton.setGravity(Gravity.CENTER);
        resetButton.setText("重新输入");
        layout.addView(resetButton);

        // Re-enter dismisses the overlay and notifies the callback without the email, since the
        // user is going to type a different one.
        resetButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                GWDRegisterEmailUsedView.this.hide();

                if(mCallback != null){
                    mCallback.registerEmailReset();
                }
            }
        });

        TextView loginButton = new TextView(this.getContext());
        RelativeLayout.LayoutParams loginButtonParams = new RelativeLayout.LayoutParams(
                GWDUI.dpToPx(getContext(), 95), GWDUI.dpToPx(getContext(), 40));
        loginButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        loginButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        loginButtonParams.setMargins(0, 0, GWDUI.dpToPx(getContext(), 20), GWDUI.dpToPx(getContext(), 48));
        loginButton.setLayoutParams(loginButtonParams);
        loginButton.setBackgroundResource(R.drawable.layout_email_used_login);
        loginButton.setTextSize(17f);
        loginButton.setTextColor(Color.WHITE);
        loginButton.setTypeface(loginButton.getTypeface(), Typeface.BOLD);
        loginButton.setGravity(Gravity.CENTER);
        loginButton.setText("直接登录");
        layout.addView(loginButton);

        // Passes on the same email captured by the constructor, after the overlay is gone.
        loginButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                GWDRegisterEmailUsedView.this.hide();

                if(mCallback != null){
                    mCallback.registerToLogin(email);
                }
            }
        });

        TextView forgetPasswordButton = new TextView(this.getContext());
        RelativeLayout.LayoutParams forgetPasswordButtonParams = new RelativeLayout.LayoutParams(
                GWDUI.dpToPx(getContext(), 95), RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Uses the same right alignment as the login button but sits only 20dp from the bottom.
        // That places this underlined link below the 40dp-tall login button, which occupies
        // 48–88dp from the bottom.
        forgetPasswordButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        forgetPasswordButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        forgetPasswordButtonParams.setMargins(0, 0, GWDUI.dpToPx(getContext(), 20), GWDUI.dpToPx(getContext(), 20));
        forgetPasswordButton.setLayoutParams(forgetPasswordButtonParams);
        forgetPasswordButton.setTextSize(13f);
        forgetPasswordButton.setTextColor(Color.rgb(150, 150, 150));
        forgetPasswordButton.setTypeface(forgetPasswordButton.getTypeface(), Typeface.BOLD);
        forgetPasswordButton.setGravity(Gravity.CENTER);
        forgetPasswordButton.setText("忘记密码");
        // setFlags replaces all paint flags with the underline flag alone, which is why the next
        // line turns anti-aliasing back on.
        forgetPasswordButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        forgetPasswordButton.getPaint().setAntiAlias(true);
        layout.addView(forgetPasswordButton);

        forgetPasswordButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                GWDRegisterEmailUsedView.this.hide();

                if(mCallback != null){
                    mCallback.registerForgetPassword(email);
                }
            }
        });
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Each method is called only after the overlay has already been removed.
     */
    public interface Callback {
        void registerEmailReset();
        void registerToLogin(String email);
        void registerForgetPassword(String email);
    }
}
