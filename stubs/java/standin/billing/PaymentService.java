/*
 * Stand-in for the payment service the app would hand a payment to (billing is not rebuilt here).
 * It takes no money: every payment is reported as not paid. The service the app pays through is
 * the static `instance`; only tests put another one in its place.
 */
package standin.billing;

import android.os.Handler;
import android.os.Looper;

public class PaymentService {
	public static PaymentService instance = new PaymentService();

	public interface Callback {
		void onResult(boolean paid);
	}

	/** Asks for the payment of the amount for the order; the answer comes on the main thread. */
	public void pay(String orderNo, String amount, final Callback callback) {
		final boolean paid = charge(orderNo, amount);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onResult(paid);
			}
		});
	}

	/** Whether the payment was made: never, with this stand-in. */
	protected boolean charge(String orderNo, String amount) {
		return false;
	}
}
