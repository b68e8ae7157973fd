package com.fenvolia.common;

import android.speech.tts.TextToSpeech;

import g3.k_2;

class TtsInitListener implements TextToSpeech.OnInitListener {
  final TtsInitTask task;
  final k_2 emitter;

  TtsInitListener(TtsInitTask task, k_2 emitter) {
    this.task = task;
    this.emitter = emitter;
  }

  @Override
  public void onInit(int statusCode) {
    // Any status other than SUCCESS becomes an error. On success, the engine held by the task is
    // emitted.
    if (statusCode != TextToSpeech.SUCCESS) {
      emitter.onError(new RuntimeException("Couldn't initialize TTS"));
    } else
      emitter.onSuccess(task.getTts());
  }
}
