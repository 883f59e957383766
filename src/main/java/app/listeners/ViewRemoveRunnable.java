/*
 * Removes one shared view from the shared rootLayout when run: viewIndex 2 removes discoveryView,
 * while 0, 1 and any other index remove menuView.
 */
package app.listeners;

import static com.ralvalor.arduinobluetooth.BlueToothMainActivity.discoveryView;
import static com.ralvalor.arduinobluetooth.BlueToothMainActivity.menuView;
import static com.ralvalor.arduinobluetooth.BlueToothMainActivity.rootLayout;

public final class ViewRemoveRunnable implements Runnable {
    public final int viewIndex;

    public ViewRemoveRunnable(int viewIndex) {
        this.viewIndex = viewIndex;
    }

    @Override
    public final void run() {
        // The index is fixed at construction, so each instance always removes the same view.
        switch (viewIndex) {
            case 0:
                rootLayout.removeView(menuView);
                break;
            case 1:
                rootLayout.removeView(menuView);
                break;
            case 2:
                rootLayout.removeView(discoveryView);
                break;
            default:
                rootLayout.removeView(menuView);
        }

    }
}
