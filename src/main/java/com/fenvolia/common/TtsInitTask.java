/*
 * Single source that creates a TextToSpeech engine when subscribed and hands a TtsInitListener the
 * emitter, so the Single completes only when initialization reports back.
 */
package com.fenvolia.common;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

class TtsInitTask implements SingleOnSubscribe {
  final Context context;
  private TextToSpeech tts;

  TtsInitTask(Context context) {
    this.context = context;
  }

  TextToSpeech getTts() {
    return tts;
  }

  @Override
  public void subscribe(SingleEmitter emitter) {
    // Each subscription builds a new engine and replaces the stored one.
    tts = new TextToSpeech(context, new TtsInitListener(this, emitter));
  }
}
