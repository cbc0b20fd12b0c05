/*
 * Bridge object for the survey page's JavaScript. scheduleFinish posts a SurveyFinishTask to the
 * content view, so that task runs on the UI thread and not on the WebView's bridge thread.
 */
package com.raltetix.rs.activity.edit;

/**
 * Posts the finish event to the view.
 */
final class SurveyPoster {
  SurveyPoster(SurveyActivity activity) {
    this.activity = activity;
  }

  final SurveyActivity activity;
  private static SurveyActivity activityOf(SurveyPoster poster) {
    return poster.activity;
  }

  @android.webkit.JavascriptInterface
  public void scheduleFinish() {
    activity.findViewById(android.R.id.content).post(new SurveyFinishTask(this));
  }
}
