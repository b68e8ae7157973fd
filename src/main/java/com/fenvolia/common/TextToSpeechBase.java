package com.fenvolia.common;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import io.reactivex.Single;

public abstract class TextToSpeechBase extends UtteranceProgressListener implements TextToSpeech.OnInitListener {
    /**
     * No engine exists yet. TtsInitTask.subscribe creates it when Single invokes it with an emitter.
     */
    public static Single createTextToSpeech(Context context) {
        return Single.create(new TtsInitTask(context));
    }
}
