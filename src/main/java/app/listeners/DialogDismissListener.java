/*
 * Runs when a dialog closes and, if the activity's state allows, creates the banner through
 * activity.createAdView and attaches BlueToothMainActivity.adView to rootLayout. The static flags
 * adCreated and adVisible are shared across all instances, so creation and attachment each happen
 * once however many dialogs close. Each mode picks which activity state blocks the attach:
 * connecting, backPending, dialogOpen, or a non-zero dialogLockCount.
 */
package app.listeners;

import android.content.DialogInterface;

import com.ralvalor.arduinobluetooth.BlueToothMainActivity;

/**
 * {@link DialogInterface.OnDismissListener} that, once a dialog is dismissed and
 * nothing else blocks it, adds the banner if needed and puts the overlay view
 * back into the root layout. Mode 0 also clears the connecting flag.
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {

    /**
     * Values 0 to 6 have their own cases; any other value uses the default branch.
     */
    public final int mode;
    public final BlueToothMainActivity activity;

    public DialogDismissListener(BlueToothMainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface arg0) {
        switch (mode) {
            default:
                // Requires Bluetooth, no connection in progress and a zero lock count.
                // Non-short-circuit & only reads plain fields here, so evaluating every operand
                // has no side effects. backPending and dialogOpen are not checked in this branch.
                if (!activity.connecting & (BlueToothMainActivity.dialogLockCount == 0) & activity.hasBluetooth) {
                    // The banner is added at most once; createAdView is expected to set adCreated.
                    if (!BlueToothMainActivity.adCreated) {
                        activity.createAdView();
                    }
                    // Re-checks adCreated because createAdView may not have succeeded; the overlay is
                    // only added after the banner and only once.
                    if (BlueToothMainActivity.adCreated & !BlueToothMainActivity.adVisible) {
                        // Android rejects adding a view that already has a parent, so adVisible
                        // has to stay true for as long as the view is attached.
                        BlueToothMainActivity.rootLayout.addView(BlueToothMainActivity.adView);
                        BlueToothMainActivity.adVisible = true;
                    }
                }
                break;
            // Clears connecting before the check. This case ignores dialogOpen and
            // dialogLockCount, so the banner can attach even while another dialog is marked open.
            case 0:
                activity.connecting = false;
                if (activity.hasBluetooth && !activity.backPending) {
                    if (!BlueToothMainActivity.adCreated) {
                        activity.createAdView();
                    }
                    // If createAdView left adCreated false, nothing is attached and a later
                    // dismissal tries again.
                    if (BlueToothMainActivity.adCreated & !BlueToothMainActivity.adVisible) {
                        BlueToothMainActivity.rootLayout.addView(BlueToothMainActivity.adView);
                        BlueToothMainActivity.adVisible = true;
                    }
                }
                break;
            // Cases 1, 2, 3, 5 and 6 share one gate: Bluetooth present, no connection in progress,
            // no back action pending, and no dialog marked open.
            case 1:
                if (activity.hasBluetooth && !activity.connecting
                        && !activity.backPending && !activity.dialogOpen) {
                    if (!BlueToothMainActivity.adCreated) {
                        activity.createAdView();
                    }
                    if (BlueToothMainActivity.adCreated & !BlueToothMainActivity.adVisible) {
                        BlueToothMainActivity.rootLayout.addView(BlueToothMainActivity.adView);
                        BlueToothMainActivity.adVisible = true;
                    }
                }
                break;
            case 2:
                if (activity.hasBluetooth && !activity.connecting
                        && !activity.backPending && !activity.dialogOpen) {
                    if (!BlueToothMainActivity.adCreated) {
                        activity.createAdView();
                    }
                    if (BlueToothMainActivity.adCreated & !BlueToothMainActivity.adVisible) {
                        BlueToothMainActivity.rootLayout.addView(BlueToothMainActivity.adView);
                        BlueToothMainActivity.adVisible = true;
                    }
                }
                break;
            case 3:
                if (activity.hasBluetooth && !activity.connecting
                        && !activity.backPending && !activity.dialogOpen) {
                    if (!BlueToothMainActivity.adCreated) {
                        activity.createAdView();
                    }
                    if (BlueToothMainActivity.adCreated & !BlueToothMainActivity.adVisible) {
                        BlueToothMainActivity.rootLayout.addView(BlueToothMainActivity.adView);
                        BlueToothMainActivity.adVisible = true;
                    }
                }
                break;
            case 4:
                // Since & binds tighter than &&, this reads as hasBluetooth && (!connecting &
                // dialogLockCount == 0). Like the default branch, it ignores backPending and
                // dialogOpen.
                if (activity.hasBluetooth && !activity.connecting & (BlueToothMainActivity.dialogLockCount == 0)) {
                    if (!BlueToothMainActivity.adCreated) {
                        activity.createAdView();
                    }
                    if (BlueToothMainActivity.adCreated & !BlueToothMainActivity.adVisible) {
                        BlueToothMainActivity.rootLayout.addView(BlueToothMainActivity.adView);
                        BlueToothMainActivity.adVisible = true;
                    }
                }
                break;
            case 5:
                if (activity.hasBluetooth && !activity.connecting
                        && !activity.backPending && !activity.dialogOpen) {
                    if (!BlueToothMainActivity.adCreated) {
                        activity.createAdView();
                    }
                    if (BlueToothMainActivity.adCreated & !BlueToothMainActivity.adVisible) {
                        BlueToothMainActivity.rootLayout.addView(BlueToothMainActivity.adView);
                        BlueToothMainActivity.adVisible = true;
                    }
                }
                break;
            // Same gate as cases 1, 2, 3 and 5; these cases differ only in the mode value passed
            // to the constructor.
            case 6:
                if (activity.hasBluetooth && !activity.connecting
                        && !activity.backPending && !activity.dialogOpen) {
                    if (!BlueToothMainActivity.adCreated) {
                        activity.createAdView();
                    }
                    if (BlueToothMainActivity.adCreated & !BlueToothMainActivity.adVisible) {
                        BlueToothMainActivity.rootLayout.addView(BlueToothMainActivity.adView);
                        BlueToothMainActivity.adVisible = true;
                    }
                }
                break;
        }
    }
}
