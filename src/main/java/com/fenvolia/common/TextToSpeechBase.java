package com.fenvolia.common;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import g3.j_2;

public abstract class TextToSpeechBase extends UtteranceProgressListener implements TextToSpeech.OnInitListener {
    /**
     * No engine exists yet. TtsInitTask.a creates it when j_2 invokes it with an emitter.
     */
    public static j_2 createTextToSpeech(Context context) {
        return j_2.c(new TtsInitTask(context));
    }
}
