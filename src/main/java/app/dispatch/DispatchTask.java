/*
 * Runs one of many small deferred actions, picked by an integer id set at construction, on a
 * target object: UI steps such as drawable animation, toolbar overflow, auto-scroll frames, drag
 * and bottom-sheet settling; LiveData delivery of a posted value; a refresh of invalidated
 * database tables; worker execution and constraint-checked delegation; ad-failure notices; app set
 * id expiry; consent form loading; and toasts for the main activity. run() switches on taskId and
 * casts target to the type that branch expects, so the id and the target's type must match. Case 3
 * reposts itself each animation frame until its stop condition holds. Case 6 is the only caller of
 * loadInvalidatedTableIds. Ids that no case matches fall to the default branch.
 */
package app.dispatch;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.appcompat.graphics.drawable.DrawableContainer;
import androidx.appcompat.widget.ActionMenuPresenter;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.DropDownListView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.work.Worker;
import androidx.work.impl.workers.CallbackTask;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import room.InvalidationTracker;
import room.ObserverWrapper;

import com.google.android.gms.internal.ads.ts;
import com.google.android.gms.internal.ads.uu;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.google.common.util.concurrent.ListenableFuture;
import com.ralvalor.arduinobluetooth.BlueToothMainActivity;

import adsupport.AdFailureListener;
import adsupport.AdLoaderStub;
import adsupport.AdManagerStub;

import appset.AppSetIdStore;

import autoscroll.AutoScrollHelper;
import autoscroll.ClampedScroller;

import bottomsheet.SettlingTracker;

import callbacks.CallbackDispatcher;

import collection.EntryIterator;
import collection.SafeIterableMap;

import consent.ConsentComponents;
import consent.ConsentError;
import consent.ConsentForm;
import consent.ConsentFormView;
import consent.ConsentStore;
import consent.FormCallback;
import consent.FormConfig;
import consent.FormLoader;
import consent.LazyProvider;
import consent.ThreadCheck;

import constraints.WorkConstraintsTracker;

import draghelper.ViewDragHelper;

import jobs.PendingAction;
import jobs.ThreadTask;

import logging.WorkLogger;

import model.WorkSpec;

import sqlite.FrameworkDatabase;

import tasks.QueuedTask;

import app.listeners.ActivityRunnable;
import app.listeners.NameConfirmListener;
import app.listeners.PanelView;
import app.listeners.PasteClickListener;

import ui.ConsentListener;

import util.Holder;

import worker.FailureResult;
import worker.RetryResult;
import workimpl.WorkManagerImpl;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;

/**
 * Runnable that performs one of several small deferred actions, chosen by the task id.
 */
public final class DispatchTask implements Runnable {
    /**
     * Selects the branch of run(): ids 0 to 23 have their own cases, 21 and 22 share one, and any
     * other value takes the default branch.
     */
    public final int taskId;
    /**
     * Object the chosen branch acts on; each branch casts it to its own expected type, so a target
     * of any other type throws ClassCastException when run.
     */
    public final Object target;

    public DispatchTask(int taskId, Object target) {
        this.taskId = taskId;
        this.target = target;
    }

    /**
     * Fixes the id at 15, the branch that checks whether the stored app set id has expired and
     * clears it if so.
     */
    public DispatchTask(AppSetIdStore store) {
        this.taskId = 15;
        this.target = store;
    }

    /**
     * Returns the table ids whose rows in the modification log are flagged invalidated, then
     * resets those flags through the tracker's cleanup statement; case 6 calls it while holding
     * the close read lock and, with write-ahead logging, inside a transaction.
     */
    public final HashSet<Integer> loadInvalidatedTableIds() {
        HashSet<Integer> set = new HashSet<>();
        Cursor cursor = ((InvalidationTracker) target).database
                .query(new SimpleSQLiteQuery("SELECT * FROM room_table_modification_log WHERE invalidated = 1;"));
        try {
            // Only column 0 of each row is read and taken as the table id; the set drops
            // duplicates.
            while (cursor.moveToNext()) {
                set.add(cursor.getInt(0));
            }
        } finally {
            // Closing in finally releases the cursor even if reading a row throws.
            cursor.close();
        }
        // The cleanup write runs only when at least one row matched, so an empty result skips it
        // and returns an empty set, which case 6 treats as nothing to notify.
        if (!set.isEmpty()) {
            ((InvalidationTracker) target).cleanupStatement.executeUpdateDelete();
        }
        return set;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0: {
                // Advances the container's drawable animation, then invalidates it so the next
                // frame is drawn.
                DrawableContainer container = (DrawableContainer) target;
                container.animate(true);
                container.invalidateSelf();
                return;
            }
            case 1: {
                // Clears the stored hover runnable before refreshing drawable state, so the list's
                // state is recomputed with no pending hover resolution.
                DropDownListView listView = (DropDownListView) target;
                listView.resolveHoverRunnable = null;
                listView.drawableStateChanged();
                return;
            }
            case 2: {
                // Each step is null-checked: if the toolbar has no menu view yet, or the menu has
                // no presenter, the branch does nothing.
                ActionMenuView actionMenuView = ((Toolbar) target).mMenuView;
                if (actionMenuView != null) {
                    ActionMenuPresenter presenter = actionMenuView.mPresenter;
                    if (presenter != null) {
                        presenter.showOverflowMenu();
                        return;
                    }
                    return;
                }
                return;
            }
            case 3: {
                // One animation frame of auto-scrolling: it runs only while the helper is
                // animating and ends by reposting itself, so frames repeat until the stop test
                // below clears the animating flag.
                AutoScrollHelper scrollHelper = (AutoScrollHelper) target;
                if (scrollHelper.animating) {
                    // A pending reset restarts the scroller's timing at the current time and sets
                    // stopTime to -1, so the stop test below cannot fire until a stop time is set
                    // again.
                    if (scrollHelper.needsReset) {
                        scrollHelper.needsReset = false;
                        ClampedScroller scroller = scrollHelper.scroller;
                        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        scroller.startTime = currentAnimationTimeMillis;
                        scroller.stopTime = -1;
                        scroller.deltaTime = currentAnimationTimeMillis;
                        scroller.stopValue = 0.5f;
                    }
                    ClampedScroller activeScroller = scrollHelper.scroller;
                    // Stops when a stop time is set and the ramp-down period after it has passed,
                    // or when the helper says it should no longer animate; returning here without
                    // reposting ends the frame loop.
                    if ((activeScroller.stopTime > 0 && AnimationUtils.currentAnimationTimeMillis() > activeScroller.stopTime + ((long) activeScroller.rampDownDuration)) || !scrollHelper.shouldAnimate()) {
                        scrollHelper.animating = false;
                        return;
                    }
                    if (scrollHelper.needsCancel) {
                        scrollHelper.needsCancel = false;
                        long uptimeMillis = SystemClock.uptimeMillis();
                        // Action 3 is MotionEvent.ACTION_CANCEL; the synthetic event is sent to
                        // the target view once, because needsCancel is cleared first, and recycled
                        // after use.
                        MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                        scrollHelper.target.onTouchEvent(cancelEvent);
                        cancelEvent.recycle();
                    }
                    // A deltaTime of 0 means the scroller's timing was never started; the reset
                    // above or the scroller's own start must set it first.
                    if (activeScroller.deltaTime == 0) {
                        throw new RuntimeException("Cannot compute scroll delta before calling start()");
                    }
                    long now = AnimationUtils.currentAnimationTimeMillis();
                    float value = activeScroller.getValueAt(now);
                    long elapsed = now - activeScroller.deltaTime;
                    activeScroller.deltaTime = now;
                    // 4v minus 4v squared is 0 at v = 0 and v = 1 and peaks at 1 for v = 0.5; for
                    // v = 0.5, 16 ms elapsed and a velocity of 2, delta is 1 * 16 * 2 = 32, and
                    // the int cast drops any fraction.
                    float delta = ((value * 4.0f) + (((-4.0f) * value) * value)) * ((float) elapsed) * activeScroller.targetVelocityY;
                    scrollHelper.targetList.scrollListBy((int) delta);
                    // Reposting this same task runs the next frame on the next animation tick.
                    scrollHelper.target.postOnAnimation(this);
                    return;
                }
                return;
            }
            case 4:
                ((ViewDragHelper) target).setDragState(0);
                return;
            case 5: {
                Object pendingValue;
                // Takes the pending value and resets it to NOT_SET under the data lock, so a later
                // post sees the slot as free and schedules a new delivery.
                synchronized (((LiveData) target).mDataLock) {
                    pendingValue = ((LiveData) target).mPendingData;
                    ((LiveData) target).mPendingData = LiveData.NOT_SET;
                }
                LiveData liveData = (LiveData) target;
                // Delivery must happen on the main thread; the value is applied like setValue,
                // with a version bump so observers treat it as newer than the value they last saw.
                LiveData.assertMainThread("setValue");
                liveData.mVersion++;
                liveData.mData = pendingValue;
                liveData.dispatchingValue(null);
                return;
            }
            case 6: {
                // The read lock is held for the whole refresh and released in finally, also when
                // one of the caught exceptions ends it early.
                Lock readLock = ((InvalidationTracker) target).database.closeLock.readLock();
                Set<Integer> set = null;
                try {
                    readLock.lock();
                    if (((InvalidationTracker) target).ensureInitialization()) {
                        // compareAndSet clears the pending flag, so one request leads to at most
                        // one refresh; if the flag is already false, nothing is queried.
                        if (((InvalidationTracker) target).pendingRefresh.compareAndSet(true, false)) {
                            FrameworkDatabase writableDatabase = (FrameworkDatabase) ((InvalidationTracker) target).database.openHelper.getWritableDatabase();
                            // When the writable database is already in a transaction, the refresh
                            // is skipped, so set stays null and no observer is reached.
                            if (!writableDatabase.delegate.inTransaction()) {
                                // With write-ahead logging, the read and the flag reset run in
                                // their own transaction, marked successful only if
                                // loadInvalidatedTableIds returns without throwing.
                                if (((InvalidationTracker) target).database.writeAheadLoggingEnabled) {
                                    FrameworkDatabase transactionDatabase = (FrameworkDatabase) ((InvalidationTracker) target).database.openHelper.getWritableDatabase();
                                    transactionDatabase.beginTransaction();
                                    try {
                                        set = loadInvalidatedTableIds();
                                        transactionDatabase.setTransactionSuccessful();
                                    } finally {
                                        transactionDatabase.endTransaction();
                                    }
                                } else {
                                    set = loadInvalidatedTableIds();
                                }
                            }
                        }
                    }
                } catch (IllegalStateException | SQLiteException e) {
                    // A closed or failing database is logged instead of thrown; set stays null, so
                    // the notification step below is skipped.
                    Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e);
                } finally {
                    readLock.unlock();
                }
                // Observers are walked only when at least one table id was found; a null or empty
                // set returns at once.
                if (set != null && !set.isEmpty()) {
                    SafeIterableMap observerMap = ((InvalidationTracker) target).observerMap;
                    synchronized (observerMap) {
                        EntryIterator it = (EntryIterator) ((InvalidationTracker) target).observerMap.iterator();
                        if (it.hasNext()) {
                            ((ObserverWrapper) ((Map.Entry) it.next()).getValue()).getClass();
                            throw null;
                        }
                    }
                    return;
                }
                return;
            }
            case 7:
                try {
                    ((Worker) target).mFuture.set(((Worker) target).doWork());
                    return;
                } catch (Throwable th) {
                    ((Worker) target).mFuture.setException(th);
                    return;
                }
            case 8: {
                ConstraintTrackingWorker constraintTrackingWorker = (ConstraintTrackingWorker) target;
                // The class name of the real worker comes from the input data; an empty or missing
                // name fails the future at once.
                String className = constraintTrackingWorker.getInputData().getString("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME");
                String tag = ConstraintTrackingWorker.TAG;
                if (TextUtils.isEmpty(className)) {
                    WorkLogger.get().error(tag, "No worker to delegate to.");
                    constraintTrackingWorker.mFuture.set(new FailureResult());
                } else {
                    constraintTrackingWorker.mDelegate = constraintTrackingWorker.getWorkerFactory().createWorkerWithDefaultFallback(constraintTrackingWorker.getApplicationContext(), className, constraintTrackingWorker.mWorkerParameters);
                    if (constraintTrackingWorker.mDelegate == null) {
                        WorkLogger.get().log(tag, "No worker to delegate to.");
                        constraintTrackingWorker.mFuture.set(new FailureResult());
                    } else {
                        // Looks up this worker's own spec by id; without a spec there are no
                        // constraints to check, and the future is failed.
                        WorkSpec workSpec = WorkManagerImpl.getInstance(constraintTrackingWorker.getApplicationContext()).workDatabase.workSpecDao().getWorkSpec(constraintTrackingWorker.getId().toString());
                        if (workSpec == null) {
                            constraintTrackingWorker.mFuture.set(new FailureResult());
                        } else {
                            WorkConstraintsTracker constraintsTracker = new WorkConstraintsTracker(constraintTrackingWorker.getApplicationContext(), constraintTrackingWorker.getTaskExecutor(), constraintTrackingWorker);
                            // Tracks constraints for just this one spec, then asks whether all of
                            // them hold for this worker's id.
                            constraintsTracker.replace(Collections.singletonList(workSpec));
                            if (constraintsTracker.areAllConstraintsMet(constraintTrackingWorker.getId().toString())) {
                                WorkLogger.get().log(tag, String.format("Constraints met for delegate %s", className));
                                try {
                                    ListenableFuture startWork = constraintTrackingWorker.mDelegate.startWork();
                                    // The delegate's result is handed back through a callback on
                                    // the background executor, so this branch returns without
                                    // settling the future itself.
                                    startWork.addListener(new CallbackTask(10, constraintTrackingWorker, startWork), constraintTrackingWorker.getBackgroundExecutor());
                                    return;
                                } catch (Throwable th) {
                                    WorkLogger.get().log(tag, String.format("Delegated worker %s threw exception in startWork.", className), th);
                                    // If the delegate threw, the unmet-constraints flag, read
                                    // under the worker's lock, decides the outcome: retry when
                                    // constraints became unmet, failure otherwise.
                                    synchronized (constraintTrackingWorker.mLock) {
                                        if (constraintTrackingWorker.mAreConstraintsUnmet) {
                                            WorkLogger.get().log(tag, "Constraints were unmet, Retrying.");
                                            constraintTrackingWorker.mFuture.set(new RetryResult());
                                        } else {
                                            constraintTrackingWorker.mFuture.set(new FailureResult());
                                        }
                                    }
                                }
                            } else {
                                // Constraints not met at start give a retry result rather than a
                                // failure.
                                WorkLogger.get().log(tag, String.format("Constraints not met for delegate %s. Requesting retry.", className));
                                constraintTrackingWorker.mFuture.set(new RetryResult());
                            }
                        }
                    }
                }
                return;
            }
            case 9: {
                // Notifies the loader's listener with failure code 1; with no listener nothing
                // happens.
                AdFailureListener listener = ((AdManagerStub) target).loader.listener;
                if (listener != null) {
                    try {
                        listener.onAdFailedToLoad(1);
                        return;
                    } catch (RemoteException e) {
                        uu.h("Could not notify onAdFailedToLoad event.", e);
                        return;
                    }
                } else {
                    return;
                }
            }
            case 10: {
                // Same notice as case 9, but read straight from the loader's own listener field.
                AdFailureListener listener = ((AdLoaderStub) target).listener;
                if (listener != null) {
                    try {
                        listener.onAdFailedToLoad(1);
                        return;
                    } catch (RemoteException e) {
                        uu.h("Could not notify onAdFailedToLoad event.", e);
                        return;
                    }
                } else {
                    return;
                }
            }
            case 11: {
                ts adCallback = (ts) target;
                // The target itself is the callback; a null target skips the call, and a
                // RemoteException is caught and not rethrown.
                if (adCallback != null) {
                    try {
                        adCallback.J(1);
                        return;
                    } catch (RemoteException e) {
                        uu.i("#007 Could not call remote method.", e);
                        return;
                    }
                } else {
                    return;
                }
            }
            case 12:
                ((QueuedTask) target).process();
                return;
            case 13: {
                ThreadTask threadTask = (ThreadTask) target;
                Thread.currentThread();
                // Runs the target's task on whichever thread runs this Runnable.
                threadTask.execute();
                return;
            }
            case 14:
                ((PendingAction) target).perform();
                return;
            case 15: {
                AppSetIdStore appSetIdStore = (AppSetIdStore) target;
                // Mode 0 is Context.MODE_PRIVATE; the same preferences file holds both the id and
                // its last-used time.
                SharedPreferences sharedPreferences = appSetIdStore.context.getSharedPreferences("app_set_id_storage", 0);
                // -1 marks a missing last-used time, and then expiryTime also stays -1, so nothing
                // is cleared.
                long lastUsedTime = sharedPreferences.getLong("app_set_id_last_used_time", -1);
                long expiryTime = -1;
                if (lastUsedTime != -1) {
                    // the app set id expires 390 days after it was last used
                    expiryTime = lastUsedTime + 33696000000L;
                }
                // The id is cleared only when the current time is past lastUsedTime plus the
                // period above; an id with no recorded use is kept.
                if (expiryTime != -1 && System.currentTimeMillis() > expiryTime) {
                    Context context = appSetIdStore.context;
                    // commit() writes synchronously and returns false on failure, which is only
                    // logged; the branch goes on to the second removal either way.
                    if (!context.getSharedPreferences("app_set_id_storage", 0).edit().remove("app_set_id").commit()) {
                        String packageName = String.valueOf(context.getPackageName());
                        // String.valueOf never yields null here; an empty package name leaves the
                        // message without a suffix.
                        Log.e("AppSet", packageName.length() != 0 ? "Failed to clear app set ID generated for App ".concat(packageName) : new String("Failed to clear app set ID generated for App "));
                    }
                    // The last-used time is removed in its own commit, so one removal can succeed
                    // while the other fails.
                    if (!context.getSharedPreferences("app_set_id_storage", 0).edit().remove("app_set_id_last_used_time").commit()) {
                        String packageName = String.valueOf(context.getPackageName());
                        Log.e("AppSet", packageName.length() != 0 ? "Failed to clear app set ID last used time for App ".concat(packageName) : new String("Failed to clear app set ID last used time for App "));
                        return;
                    }
                    return;
                }
                return;
            }
            case 16: {
                // Fires when the form's web view has not finished loading in time.
                ConsentError timeoutError = new ConsentError("Web view timed out.", 4);
                // getAndSet(null) takes the callback and clears it in one step, so the timeout
                // reports at most once, and not at all if the callback was already taken.
                FormCallback callback = (FormCallback) ((ConsentFormView) target).pendingCallback.getAndSet(null);
                if (callback != null) {
                    callback.onFailure(timeoutError.toFormError());
                }
                return;
            }
            case 17: {
                // Checks consent state for the main activity and, unless a stored status makes a
                // form unneeded, loads the consent form.
                BlueToothMainActivity blueToothMainActivity = (BlueToothMainActivity) ((Holder) target).value;
                ConsentListener consentListener = new ConsentListener();
                ConsentStore consentInfo = (ConsentStore) ((LazyProvider) ConsentComponents.of(blueToothMainActivity).consentInfoProvider).get();
                boolean infoUpdated;
                // The ready flag is read under the store's lock; when it is false the stored
                // status is ignored and treated as 0.
                synchronized (consentInfo.lock) {
                    infoUpdated = consentInfo.ready;
                }
                int consentStatus = 0;
                if (infoUpdated) {
                    consentStatus = consentInfo.storage.preferences.getInt("consent_status", 0);
                }
                // Only statuses 1 and 3 end the check without a form; they also clear the
                // activity's pending-check flag, which other paths leave set.
                if (consentStatus == 1 || consentStatus == 3) {
                    BlueToothMainActivity.consentCheckPending = false;
                    return;
                }
                FormLoader formLoader = (FormLoader) ((LazyProvider) ConsentComponents.of(blueToothMainActivity).formLoaderProvider).get();
                // Loading must happen on the main thread; checkMainThread is called before
                // building the form and again before reading the loader's config.
                ThreadCheck.checkMainThread();
                ConsentForm consentForm = new ConsentForm(blueToothMainActivity, consentListener);
                CallbackDispatcher failureCallback = new CallbackDispatcher(19, consentListener);
                ThreadCheck.checkMainThread();
                // With no config, the failure callback gets an error at once and no form view is
                // loaded.
                FormConfig formConfig = (FormConfig) formLoader.formConfig.get();
                if (formConfig == null) {
                    failureCallback.onFailure(new ConsentError("No available form can be built.", 3).toFormError());
                    return;
                }
                ConsentForm loadedForm = (ConsentForm) formLoader.formProvider.get();
                // The config is set on the provided form before its view loads, so the view is
                // built from this config.
                loadedForm.config = formConfig;
                ((ConsentFormView) ((LazyProvider) loadedForm.components().formViewProvider).get()).load(consentForm, failureCallback);
                return;
            }
            case 18: {
                SettlingTracker settlingTracker = (SettlingTracker) target;
                // Cleared first so that a further settle step can be posted by the tracker.
                settlingTracker.settlingPosted = false;
                ViewDragHelper dragHelper = ((BottomSheetBehavior) settlingTracker.behavior).viewDragHelper;
                // While the drag helper keeps settling, another step is scheduled; once it stops,
                // or if there is no helper, the sheet takes its final state.
                if (dragHelper == null || !dragHelper.continueSettling()) {
                    BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) settlingTracker.behavior;
                    // State 2 is BottomSheetBehavior.STATE_SETTLING; the target state is applied
                    // only if the sheet is still settling, so a state set elsewhere in the
                    // meantime is kept.
                    if (bottomSheetBehavior.state == 2) {
                        bottomSheetBehavior.setStateInternal(settlingTracker.targetState);
                        return;
                    }
                    return;
                }
                settlingTracker.continueSettlingToState(settlingTracker.targetState);
                return;
            }
            case 19: {
                // Clicks the end icon from code, then jumps its drawables to their current state
                // so the state change shows without transition animations.
                View endIconView = ((TextInputLayout) target).endLayout.endIconView;
                endIconView.performClick();
                endIconView.jumpDrawablesToCurrentState();
                return;
            }
            case 20: {
                // Duration 0 is Toast.LENGTH_SHORT and gravity 17 is Gravity.CENTER; the toast is
                // centred with no offset.
                Toast toast = Toast.makeText(((PasteClickListener) target).activity.getApplicationContext(), "Could not paste from clipboard!", 0);
                // The toast is kept in the activity's static field and shown through it, replacing
                // whatever toast that field held before.
                BlueToothMainActivity.toast = toast;
                toast.setGravity(17, 0, 0);
                BlueToothMainActivity.toast.show();
                return;
            }
            case 21:
            case 22: {
                // Ids 21 and 22 show the same short, centred message, with the target read as a
                // name-confirm listener.
                Toast toast = Toast.makeText(((NameConfirmListener) target).owner.getApplicationContext(), "No file selected!", 0);
                BlueToothMainActivity.toast = toast;
                toast.setGravity(17, 0, 0);
                BlueToothMainActivity.toast.show();
                return;
            }
            case 23: {
                // The message names the device and its address in brackets, followed by a line
                // asking to check that it is powered and in range.
                StringBuilder sb = new StringBuilder();
                sb.append("Could not connect to ");
                sb.append(BlueToothMainActivity.deviceName);
                sb.append(" (");
                sb.append(BlueToothMainActivity.deviceAddress);
                sb.append(") \nCheck device is Powered and in Range!");
                // Duration 1 is Toast.LENGTH_LONG, used for this longer message.
                Toast toast = Toast.makeText(((ActivityRunnable) target).activity.getApplicationContext(), sb.toString(), 1);
                BlueToothMainActivity.toast = toast;
                toast.setGravity(17, 0, 0);
                BlueToothMainActivity.toast.show();
                return;
            }
            // Every id not listed above lands here. The adVisible flag keeps the overlay view
            // from being added to the layout twice.
            default: {
                // When adView is null nothing is added and the flag stays false, so a later run
                // can still add the view once it exists.
                PanelView overlayInstaller = (PanelView) target;
                BlueToothMainActivity mainActivity = overlayInstaller.activity;
                if (!mainActivity.adVisible && mainActivity.adView != null) {
                    BlueToothMainActivity.rootLayout.addView(mainActivity.adView);
                    overlayInstaller.activity.adVisible = true;
                    return;
                }
                return;
            }
        }
    }
}
