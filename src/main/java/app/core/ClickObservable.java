/*
 * Turns a view's clicks into an RxJava Observable that emits null once per click. Each
 * subscription sets a new click listener on the view, replacing any earlier one, so a later
 * subscriber takes over from the previous one.
 */
package app.core;

import android.view.View;

import rx.Observable;
import rx.Subscriber;

/**
 * Click event
 */
public class ClickObservable {

	public static Observable<Void> clickView(View view) {
		checkNotNull(view);
		return Observable.create(new ClickOnSubscribe(view));
	}

	static class ClickOnSubscribe implements Observable.OnSubscribe<Void> {
		private View view;

		public ClickOnSubscribe(View view) {
			this.view = view;
		}

		@Override
		public void call(final Subscriber<? super Void> subscriber) {
			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clicks after unsubscribing are dropped, but the listener stays attached to
					// the view.
					if (!subscriber.isUnsubscribed()) {
						subscriber.onNext(null);
					}
				}
			};

			view.setOnClickListener(listener);
		}
	}

	private static <T> void checkNotNull(T obj) {
		if (obj == null) {
			throw new NullPointerException("generic value here is null");
		}
	}

}
