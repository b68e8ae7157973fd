package com.fenvolia.common;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import g3.k_2;
import g3.m_2;

class TtsInitTask implements m_2 {
  final Context context;
  private TextToSpeech tts;

  TtsInitTask(Context context) {
    this.context = context;
  }

  TextToSpeech getTts() {
    return tts;
  }

  @Override
  public void a(k_2 emitter) {
    // The listener emits getTts(), so this field must hold the instance by the time onInit fires.
    tts = new TextToSpeech(context, new TtsInitListener(this, emitter));
  }
}
