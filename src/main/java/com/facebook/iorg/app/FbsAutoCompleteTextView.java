package com.facebook.iorg.app;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;

import com.facebook.bindings.BindingIds.Keys;
import com.facebook.infer.annotation.Nullsafe;
import com.facebook.inject.StaticInjector;
import com.facebook.iorg.common.CommonService;
import com.facebook.iorg.common.reporting.errors.ErrorReporter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@Nullsafe(Nullsafe.Mode.LOCAL)
public class FbsAutoCompleteTextView extends AutoCompleteTextView {
    Runnable filteringTask;
    private Handler handler;
    private OnKeyPreImeListener keyPreImeListener;
    private CommonService commonService;
    private ErrorReporter logger;
    private final Object lock;

    // Replaces the pending filtering task, cancelling the previous one, and posts the new one.
    private void setFilteringTask(Runnable p2) {
        // The lock guards filteringTask, so at most one task stays pending and a replaced task is
        // dropped from the handler before the new one is stored.
        synchronized(this.lock) {
            if (this.filteringTask != null) {
                this.handler.removeCallbacks(this.filteringTask);
                this.filteringTask = null;
            }
            this.filteringTask = p2;
            if (p2 != null) {
                this.handler.postDelayed(p2, 100L);
            }
            return;
        }
    }

    public FbsAutoCompleteTextView(Context p8, AttributeSet p9)
    {
        super(p8, p9);
        this.keyPreImeListener = null;
        this.filteringTask = null;
        this.lock = new Object();
        this.handler = ((Handler) StaticInjector.getInstance(Keys.UI_HANDLER, null, p8));
        this.commonService = ((CommonService) StaticInjector.getInstance(Keys.COMMON_SERVICE, null, p8));
        this.logger = ((ErrorReporter) StaticInjector.getInstance(Keys.ERROR_REPORTER, null, p8));
        // Calls the hidden setForceIgnoreOutsideTouch(true) through reflection.
        try {
            // Each reflection failure is reported and the constructor still finishes, leaving the
            // view usable with the default touch behaviour.
            Method v1_1 = AutoCompleteTextView.class.getDeclaredMethod("setForceIgnoreOutsideTouch", new Class[] {Boolean.TYPE});
            v1_1.setAccessible(true);
            v1_1.invoke(this, new Object[] {Boolean.TRUE});
            return;
        } catch (NoSuchMethodException v0_0) {
            this.logger.report("FbsAutoCompleteTextView", "Couldn\'t find method setForceIgnoreOutsideTouch", v0_0);
            return;
        } catch (IllegalAccessException v0_0) {
            this.logger.report("FbsAutoCompleteTextView", "Couldn\'t access method setForceIgnoreOutsideTouch", v0_0);
            return;
        } catch (InvocationTargetException v0_0) {
            this.logger.report("FbsAutoCompleteTextView", "Error while calling setForceIgnoreOutsideTouch", v0_0);
            return;
        }
    }

    // Lets FilteringTask run the superclass filtering.
    static void superPerformFiltering(FbsAutoCompleteTextView view, CharSequence sequence, int i)
    {
        view.invokeSuperPerformFiltering(sequence, i);
    }

    public boolean onKeyPreIme(int p2, KeyEvent p3)
    {
        if (this.keyPreImeListener != null && this.keyPreImeListener.onKeyPreIme(p2, p3)) {
            return true;
        }
        return FbsAutoCompleteTextView.super.onKeyPreIme(p2, p3);
    }

    public void onWindowFocusChanged(boolean p3)
    {
        FbsAutoCompleteTextView.super.onWindowFocusChanged(p3);
        // This runs only when the window gains focus while this view holds focus, so the dropdown
        // and keyboard come back after the window refocuses.
        if ((p3) && (this.hasFocus())) {
            if (this.enoughToFilter()) {
                this.showDropDown();
            }
            InputMethodManager v0_7 = ((InputMethodManager) this.getContext().getSystemService("input_method"));
            if (v0_7 != null) {
                // The flag 1 is InputMethodManager.SHOW_IMPLICIT.
                v0_7.showSoftInput(this, 1);
            }
        }
    }

    protected void performFiltering(CharSequence p3, int p4)
    {
        // Empty text skips the deferred task: any pending one is cancelled and the superclass
        // filters right away, so the list clears at once.
        if (p3.length() == 0) {
            this.setFilteringTask(null);
            FbsAutoCompleteTextView.super.performFiltering(p3, p4);
        } else {
            // Non-empty text is wrapped in a FilteringTask that replaces whatever task was
            // pending, so only the latest text and keyCode are kept.
            this.setFilteringTask(new FilteringTask(this, p3, p4));
        }
        return;
    }

    public void setOnKeyPreImeListener(OnKeyPreImeListener p1)
    {
        this.keyPreImeListener = p1;
        return;
    }

    public interface OnKeyPreImeListener {
        boolean onKeyPreIme(int keyCode, KeyEvent event);
    }

    /**
     * A static helper cannot call super on another instance, so this instance method lets
     * superPerformFiltering reach the superclass filtering.
     */
    private void invokeSuperPerformFiltering(CharSequence p0, int p1)
    {
        super.performFiltering(p0, p1);
    }
}
