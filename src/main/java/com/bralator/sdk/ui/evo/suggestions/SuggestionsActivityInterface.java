/*
 * Host callbacks for picked suggestions, plus the Context used to inflate rows.
 */
package com.bralator.sdk.ui.evo.suggestions;

import android.content.Context;

public interface SuggestionsActivityInterface
{
    void onSearchPredictionSelected(Prediction pPrediction);

    void onSearchTermSelected(String pSearchTerm);

    Context getContext();
}
