/*
 * Debounces autocomplete filtering: non-empty text schedules a task on an injected UI handler to
 * run 100 ms later, replacing any pending one, while empty text cancels the pending task and
 * filters at once. The pending task is shared state guarded by a lock object. The view also lets a
 * listener consume key events before the input method sees them, and reopens the dropdown and soft
 * keyboard when its window regains focus.
 */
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
    /**
     * Holds the one task currently posted, or null; it is written only under lock inside
     * setFilteringTask.
     */
    Runnable filteringTask;
    private Handler handler;
    private OnKeyPreImeListener keyPreImeListener;
    private CommonService commonService;
    private ErrorReporter logger;
    /**
     * Guards filteringTask so that removing the old task and posting the new one happen as a
     * single step.
     */
    private final Object lock;

    // Replaces the pending filtering task, cancelling the previous one, and posts the new one.
    private void setFilteringTask(Runnable task) {
        synchronized(lock) {
            if (filteringTask != null) {
                // Cancelling first means only the newest text is filtered: typing "a", "ab", "abc"
                // within 100 ms leaves just the "abc" task to run.
                handler.removeCallbacks(filteringTask);
                filteringTask = null;
            }
            filteringTask = task;
            if (task != null) {
                handler.postDelayed(task, 100L);
            }
        }
    }

    public FbsAutoCompleteTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        lock = new Object();
        // The handler must be set here, before any performFiltering call, because setFilteringTask
        // dereferences it.
        handler = (Handler) StaticInjector.getInstance(Keys.UI_HANDLER, null, context);
        commonService = (CommonService) StaticInjector.getInstance(Keys.COMMON_SERVICE, null, context);
        logger = (ErrorReporter) StaticInjector.getInstance(Keys.ERROR_REPORTER, null, context);
        // Calls the hidden setForceIgnoreOutsideTouch(true) through reflection.
        try {
            Method method = AutoCompleteTextView.class.getDeclaredMethod("setForceIgnoreOutsideTouch", boolean.class);
            method.setAccessible(true);
            method.invoke(this, true);
        } catch (NoSuchMethodException e) {
            logger.report("FbsAutoCompleteTextView", "Couldn't find method setForceIgnoreOutsideTouch", e);
        } catch (IllegalAccessException e) {
            logger.report("FbsAutoCompleteTextView", "Couldn't access method setForceIgnoreOutsideTouch", e);
        } catch (InvocationTargetException e) {
            logger.report("FbsAutoCompleteTextView", "Error while calling setForceIgnoreOutsideTouch", e);
        }
    }

    // Lets FilteringTask run the superclass filtering.
    static void superPerformFiltering(FbsAutoCompleteTextView view, CharSequence text, int keyCode)
    {
        view.invokeSuperPerformFiltering(text, keyCode);
    }

    public boolean onKeyPreIme(int keyCode, KeyEvent event)
    {
        // A listener returning true consumes the event, so the superclass never sees it.
        if (keyPreImeListener != null && keyPreImeListener.onKeyPreIme(keyCode, event)) {
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void onWindowFocusChanged(boolean hasWindowFocus)
    {
        super.onWindowFocusChanged(hasWindowFocus);
        // The view acts only when both its window has regained focus and this view holds focus.
        if (hasWindowFocus && hasFocus()) {
            if (enoughToFilter()) {
                showDropDown();
            }
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    protected void performFiltering(CharSequence text, int keyCode)
    {
        // Empty text skips the delay: the pending task is cancelled and superclass filtering runs
        // immediately, so clearing the field takes effect at once.
        if (text.length() == 0) {
            setFilteringTask(null);
            super.performFiltering(text, keyCode);
        } else {
            setFilteringTask(new FilteringTask(this, text, keyCode));
        }
    }

    public void setOnKeyPreImeListener(OnKeyPreImeListener listener)
    {
        keyPreImeListener = listener;
    }

    public interface OnKeyPreImeListener {
        boolean onKeyPreIme(int keyCode, KeyEvent event);
    }

    /**
     * This is private and is reached only through the static superPerformFiltering bridge.
     */
    private void invokeSuperPerformFiltering(CharSequence text, int keyCode)
    {
        super.performFiltering(text, keyCode);
    }
}
