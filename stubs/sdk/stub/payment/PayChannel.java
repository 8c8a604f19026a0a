/*
 * Stand-in for the Alipay and UnionPay client SDKs, compiled into the app: they charge through their
 * own apps and servers, which this machine lacks. It is no real SDK's API, just one call. As a
 * billing service it charges nothing: every payment is answered unpaid.
 */
package stub.payment;

import android.os.Handler;
import android.os.Looper;

public final class PayChannel {
	/** The status of a paid payment, as the app reports it to its server. */
	public static final String PAID = "success";
	/** The status of a payment that was not made. */
	public static final String UNPAID = "cancel";

	/** Told the result of a payment: the channel's own trade number (empty when none) and its status. */
	public interface Listener {
		void onPayResult(String tradeNo, String status);
	}

	private PayChannel() {
	}

	/**
	 * Pays an order (Alipay: the order number; UnionPay: the transaction number). Nothing is charged:
	 * the listener is told UNPAID with no trade number, later on the main thread. Only a test's own
	 * call to a listener may report a payment as paid.
	 */
	public static void pay(String number, final Listener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onPayResult("", UNPAID);
			}
		});
	}
}
