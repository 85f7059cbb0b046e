package core;

import android.content.Context;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * 标记已看过：the coroutine block NotifOpenActivity runs to store one seen mark in the app's
 * store (AppServices.store, set by TongApp). It finishes without suspending.
 */
public final class MarkSeenTask implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    private final String kind;
    private final String seenValue;
    private final String roomId;

    public MarkSeenTask(Context context, String kind, String seenValue, String roomId, Continuation<? super Unit> completion) {
        this.kind = kind;
        this.seenValue = seenValue;
        this.roomId = roomId;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        AppServices.store.markSeen(kind, roomId, seenValue);
        return Unit.INSTANCE;
    }
}
