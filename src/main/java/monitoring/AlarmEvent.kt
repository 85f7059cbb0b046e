package monitoring

/**
 * 一条提醒：what AlarmActivity reads from each entry of its payload.
 */
data class AlarmEvent(
    val name: String,
    val title: String,
    val appUri: String,
    val webUrl: String,
    val ringtone: String,
    val volume: Int,
    val rule: String,
    val roomId: String,
    val avatar: String
)
