package com.sh.wcc.view.cscenter;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.helper.BannerUrlDispatcher;

public class TextAutoLink {

    /**
     * Keeps only http and https links, rebuilt as MyURLSpan so taps go through
     * BannerUrlDispatcher. Other link kinds are dropped.
     */
    public static void parseString(TextView tv, final String stringToParse) {

        tv.setText(stringToParse);
        SpannableStringBuilder builder = new SpannableStringBuilder(stringToParse);
        // LinkMovementMethod makes the spans clickable and leaves the TextView holding Spannable
        // text.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = tv.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) tv.getText();
            // URLSpans exist only if the TextView created them on setText, for example through
            // autoLink. Otherwise this is empty and builder stays plain text.
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);

            builder.clearSpans();
            for (URLSpan span : urls) {
                String url = span.getURL();
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    MyURLSpan myURLSpan = new MyURLSpan(span.getURL());
                    // builder holds the same string, so offsets from sp apply directly. POINT_POINT
                    // extends the link to text inserted at either edge.
                    builder.setSpan(myURLSpan, sp.getSpanStart(span), sp.getSpanEnd(span),
                            Spannable.SPAN_POINT_POINT);
                }
            }
        }
        tv.setText(builder);
    }

    public static class CustomSpan extends DynamicDrawableSpan {
        private Drawable drawable;

        CustomSpan(Drawable d) {
            drawable = d;
        }

        @Override
        public Drawable getDrawable() {
            return drawable;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                         int top, int y, int bottom, Paint paint) {
            canvas.save();
            // Integer division: a line from top 0 to bottom 41 draws from y 20. Bounds are never
            // set here, so the caller must set them on the drawable.
            canvas.translate(x, top + (bottom - top) / 2);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    public static class MyURLSpan extends ClickableSpan {
        private String mUrl;

        MyURLSpan(String url) {
            mUrl = url;
        }

        @Override
        @Instrumented
        public void onClick(View widget) {
            VdsAgent.onClick(this, widget);
            // The cast requires the TextView to have an Activity as its context. Any other context
            // throws ClassCastException.
            BannerUrlDispatcher.dispatch((Activity) widget.getContext(), mUrl);
        }
    }

}
