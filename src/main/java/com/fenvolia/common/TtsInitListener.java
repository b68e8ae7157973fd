/*
 * Receives the TextToSpeech init result and completes the Single's emitter: on success it emits
 * the engine held by the TtsInitTask, otherwise an error.
 */
package com.fenvolia.common;

import android.speech.tts.TextToSpeech;

import io.reactivex.SingleEmitter;

class TtsInitListener implements TextToSpeech.OnInitListener {
  final TtsInitTask task;
  final SingleEmitter emitter;

  TtsInitListener(TtsInitTask task, SingleEmitter emitter) {
    this.task = task;
    this.emitter = emitter;
  }

  @Override
  public void onInit(int statusCode) {
    // Any status other than SUCCESS, such as ERROR, fails the Single.
    if (statusCode != TextToSpeech.SUCCESS) {
      emitter.onError(new RuntimeException("Couldn't initialize TTS"));
    } else
      emitter.onSuccess(task.getTts());
  }
}
