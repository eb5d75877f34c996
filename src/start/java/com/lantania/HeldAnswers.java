/*
 * Robolectric shadow on AsyncHttpResponseHandler that keeps each handler in a static set from
 * sendStartMessage until onFinish. That keeps a pending answer's handler strongly reachable while
 * the paused main looper holds its messages. sendStartMessage registers the handler first and then
 * runs the real method through the Direct reflector, and onFinish removes it and counts one more
 * handled answer. The set is synchronized because callers may be on different threads.
 */
package com.lantania;

import static org.robolectric.util.reflector.Reflector.reflector;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * For the host: loopj 1.4.4 reaches an answer's handler only through a weak reference. On a device
 * the main looper hands the answer on at once; here the main looper is paused until a test or the
 * start idles it, and a garbage collection in between would drop the answer. This keeps each handler
 * reachable from its request's start until its answer is handled.
 */
@Implements(AsyncHttpResponseHandler.class)
public class HeldAnswers {

	private static final Set<AsyncHttpResponseHandler> pending = Collections.synchronizedSet(new HashSet<>());

	/** How many answers have been handled: a test waits on it for an answer that shows nothing. */
	static int handled;

	@RealObject
	private AsyncHttpResponseHandler handler;

	@Implementation
	public void sendStartMessage() {
		pending.add(handler);
		// @Direct calls the original method, so this call does not come back into the shadow.
		reflector(Handler.class, handler).sendStartMessage();
	}

	@Implementation
	public void onFinish() {
		pending.remove(handler);
		handled++;
	}

	@ForType(AsyncHttpResponseHandler.class)
	interface Handler {
		@Direct
		void sendStartMessage();
	}
}
