/*
 * Platforms watched; each one's ordinal is its alarm's request code.
 */
package monitoring;

/**
 * 支持的直播平台。
 */
public enum StreamPlatform {
    BILIBILI
}
