/*
 * Text view with font padding removed, plus optional strike-through and price font chosen from XML
 * attributes. setSpacing fakes letter spacing by putting a no-break space between characters and
 * scaling each space with a ScaleXSpan, keeping the unspaced text in originalText. setAdaptiveText
 * waits for a posted run, then rewraps the text by inserting line breaks where the summed
 * character widths exceed the view's inner width. setUnderLine toggles the paint's underline flag.
 */
package com.gallavan.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.wg.module_core.R;

public class GWDTextView extends AppCompatTextView {

    private float spacing = Spacing.NORMAL;
    /**
     * Unspaced text that applySpacing works from, so a second spacing call does not space text
     * that is already spaced.
     */
    private CharSequence originalText = "";
    private boolean deleted;
    private boolean isPriceTTF;

    public GWDTextView(@NonNull Context context) {
        this(context, null);
    }

    public GWDTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GWDTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initAttrs must run before the checks below, which read the deleted and isPriceTTF flags
        // it sets.
        init();
        initAttrs(context, attrs);
        if (deleted) {
            setPaintFlags(getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            setPaintFlags(getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
        getPaint().setAntiAlias(true);

        if (this.isPriceTTF) {
            setTypeface(ResourcesCompat.getFont(context, R.font.price));
        }
    }

    /**
     * Passing false only clears the flag; the current typeface stays.
     */
    public void setPriceTTF(boolean isPriceTTF) {
        this.isPriceTTF = isPriceTTF;
        if (isPriceTTF) {
            setTypeface(ResourcesCompat.getFont(getContext(), R.font.price));
        }
    }

    private void init(){
        setIncludeFontPadding(false);
    }


    private void initAttrs(Context context, AttributeSet attrs) {
        // Without XML attributes, both flags stay false.
        if (attrs == null) return;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GWDTextView);
        deleted = typedArray.getBoolean(R.styleable.GWDTextView_deleted, false);
        isPriceTTF = typedArray.getBoolean(R.styleable.GWDTextView_price_ttf,false);
        typedArray.recycle();
    }

    public float getSpacing() {
        return spacing;
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
        CharSequence current = getText();
        // Text without a ScaleXSpan came from a plain setText call and becomes the new original;
        // text holding such spans is this view's own spaced output and is left alone. Example:
        // after setSpacing on "ab" the view shows a, no-break space, b, and a second setSpacing
        // respaces "ab", not that output.
        if (!(current instanceof Spannable) || ((Spannable) current).getSpans(0, current.length(), ScaleXSpan.class).length == 0) {
            originalText = current;
        }
        applySpacing();
    }
    private void applySpacing() {
        if (originalText == null) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < originalText.length(); i++) {
            stringBuilder.append(originalText.charAt(i));
            // No separator after the last character, so n characters become 2n - 1, and empty text
            // stays empty.
            if (i + 1 < originalText.length()) {
                stringBuilder.append("\u00A0");
            }
        }

        // 得到自定义间距的 SpannableString
        SpannableString finalText = new SpannableString(stringBuilder.toString());
        if (stringBuilder.toString().length() > 1) {
            // The odd indices are exactly the no-break spaces. The scale is (spacing + 1) / 10:
            // the default 0 gives 0.1 of a space's width, and 9 gives a full space.
            for (int i = 1; i < stringBuilder.toString().length(); i+=2) {
                finalText.setSpan(new ScaleXSpan((spacing + 1) / 10), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        super.setText(finalText, BufferType.SPANNABLE);
    }

    public void setAdaptiveText(String adaptiveText) {
        // Posted so the work runs later on the UI thread. The text is set first because
        // adaptiveText reads it back from the view, and the second setText replaces it with the
        // wrapped string; the SpannableString overload loses its spans because wrapping works on
        // toString().
        post(new Runnable() {
            @Override
            public void run() {
                setText(adaptiveText);
                setText(adaptiveText(GWDTextView.this));
            }
        });
    }

    public void setAdaptiveText(SpannableString adaptiveText) {
        post(new Runnable() {
            @Override
            public void run() {
                setText(adaptiveText);
                setText(adaptiveText(GWDTextView.this));
            }
        });
    }

    /**
     * Works one source line at a time: \r is removed and the text is split on \n, which also drops
     * trailing empty lines. A line that fits is copied whole; otherwise characters are added one
     * by one and a \n goes before the first that would overflow. Each line ends with \n, and the
     * final one is trimmed off at the end.
     */
    private String adaptiveText(TextView textView) {
        String content = textView.getText().toString();
        //获取 textView 的画笔对象
        TextPaint paint = textView.getPaint();
        //textView 的有效宽度
        float canvasWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        //换行后的字符串
        StringBuilder sb = new StringBuilder();
        //将\r\n都换为\n处理
        content = content.replaceAll("\r","");
        String[] arrays = content.split("\n");
        //数组拼接的时候使用
        String n = "\n";
        for(String s:arrays){
            //获取每一行的长度
            float linewidth = paint.measureText(s);
            if(linewidth<=canvasWidth){
                sb.append(s);
            }else {
                //获取每一个字的长度
                float charLineWidth = 0;
                for(int j = 0; j != s.length(); j++){
                    char c = s.charAt(j);
                    float cw = paint.measureText(String.valueOf(c));
                    charLineWidth += cw;
                    // 单个字比可用宽度还宽时单独成行，避免死循环
                    if(charLineWidth<=canvasWidth || charLineWidth == cw){
                        sb.append(c);
                    }else{
                        sb.append(n);
                        // Steps back so the overflowing character is measured again at the start
                        // of the new line. Example: width 100 and characters 30 px wide give 30,
                        // 60, 90, then 120 overflows, so the fourth character starts a new line at
                        // 30.
                        j--;
                        charLineWidth = 0;
                    }
                }
            }
            sb.append(n);
        }
        if (sb.length() > 0) {
            sb.setLength(sb.length() - 1);
        }
        return sb.toString();
    }

    public class Spacing {
        public static final float NORMAL = 0;
    }

    /**
     * Sets or clears only the underline flag, leaving the other paint flags as they are, and keeps
     * anti-aliasing on.
     */
    public void setUnderLine(boolean isUnderLine){
        if (isUnderLine){
            //                    下划线
            getPaint().setFlags(getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            getPaint().setAntiAlias(true);
        }  else {
            //                    去掉下划线
            getPaint().setFlags(getPaint().getFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            getPaint().setAntiAlias(true);
        }
    }
}
