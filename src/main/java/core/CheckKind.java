package core;

/**
 * 检查类型。MonitorTickReceiver maps its switch cases to this order.
 */
public enum CheckKind {
    LIVE, DYNAMIC, PINNED, FANMAIL
}
