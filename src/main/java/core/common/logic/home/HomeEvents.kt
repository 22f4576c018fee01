package core.common.logic.home

/** Posted on the event bus when the app comes to the foreground (true) or leaves it (false). */
class AppForegroundEvent(val foreground: Boolean)

/** Posted on the event bus when the home screen's data should be shown again. */
class HomeInfoRefreshEvent
