package com.raltetix.rs.activity.edit;

final class SurveyFinishTask implements Runnable {
  SurveyFinishTask(SurveyPoster paramSurveyPoster) {
    this.poster = paramSurveyPoster;
  }

  private final SurveyPoster poster;
  @Override
  public void run() {
    // Completion is recorded before the activity finishes.
    SurveyActivity.returnToAutoConn(this.poster.activity.getApplicationContext());
    this.poster.activity.finish();
  }
}
