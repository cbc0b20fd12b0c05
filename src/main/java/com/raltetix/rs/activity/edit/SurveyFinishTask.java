/*
 * Returns to the auto-connect screen using the application context, then finishes the survey
 * activity.
 */
package com.raltetix.rs.activity.edit;

final class SurveyFinishTask implements Runnable {
  SurveyFinishTask(SurveyPoster poster) {
    this.poster = poster;
  }

  private final SurveyPoster poster;
  @Override
  public void run() {
    SurveyActivity.returnToAutoConn(this.poster.activity.getApplicationContext());
    this.poster.activity.finish();
  }
}
