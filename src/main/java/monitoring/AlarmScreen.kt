/*
 * Lists the alarm's events, each with a button that opens its room, and ends with a button that
 * only stops the alarm. Both kinds of button stop the alarm and finish the activity. The open
 * button also starts AlertNotifier.openIntent for its event in between.
 */
package monitoring

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elvero.app.monitor.AlarmActivity

import core.AlertNotifier

/**
 * 闹钟界面：each event's name, title and rule with a button that opens it, and one button that
 * stops the alarm. The column scrolls, so every button stays reachable however many events come.
 */
@Composable
fun AlarmScreen(events: List<AlarmEvent>, activity: AlarmActivity) {
    // The padding comes after verticalScroll, so it scrolls along with the content.
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // An empty list draws only the stop button, and two events draw two groups of texts and
        // buttons above it.
        events.forEach { event ->
            Text(event.name, style = MaterialTheme.typography.headlineSmall)
            Text(event.title)
            Text(event.rule)
            Button(onClick = {
                activity.stopAlarm()
                activity.startActivity(AlertNotifier.openIntent(activity, event.roomId, event.title, event.appUri, event.webUrl))
                activity.finish()
            }) { Text("打开直播间") }
        }
        Row {
            Button(onClick = {
                activity.stopAlarm()
                activity.finish()
            }) { Text("停止提醒") }
        }
    }
}
