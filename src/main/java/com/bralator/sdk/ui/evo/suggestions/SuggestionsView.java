/*
 * Hosts the search suggestion list: a frame holding an EmptyRecyclerView with dividers and an
 * empty-state layout with a title and a message. setAdapter must be called before
 * updateSuggestionAdapter, which forwards new predictions to the adapter. The empty layout is
 * registered as the recycler's empty view, and its texts can be switched between instruction,
 * no-result or custom strings. The frame's margins can be set before it is laid out, and
 * visibility changes are posted to the frame's message queue.
 */
package com.bralator.sdk.ui.evo.suggestions;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralator.sdk.ui.elements.DividerItemDecoration;
import com.bralator.sdk.ui.widget.EmptyRecyclerView;
import com.bralator.sdk.utility.logger.L;

import de.evrirel.mmiapp.R;

import java.util.List;

public class SuggestionsView extends FrameLayout
{
    private EmptyRecyclerView mEmptyRecyclerView;
    private TextView mEmptyLayoutMessage;
    private TextView mEmptyLayoutTitle;
    private RelativeLayout mEmptyLayout;
    private SuggestionsAdapter mSuggestionsAdapter;
    private View mSuggestionsFrame;
    
    public SuggestionsView(Context pContext)
    {
        super(pContext);
        initView(pContext, null);
    }
    
    public SuggestionsView(Context pContext, AttributeSet pAttrs)
    {
        super(pContext, pAttrs);
        initView(pContext, pAttrs);
    }
    
    public SuggestionsView(Context pContext, AttributeSet pAttrs, int pDefStyleAttr)
    {
        super(pContext, pAttrs, pDefStyleAttr);
        initView(pContext, pAttrs);
    }
    
    public void setAdapter(SuggestionsAdapter pSuggestionsAdapter)
    {
        mSuggestionsAdapter = pSuggestionsAdapter;
        mEmptyRecyclerView.setAdapter(mSuggestionsAdapter);
    }
    
    /**
     * Applies the margins only while the frame has not been laid out; for example updateLayout(0,
     * 120, 0, 0) on a fresh view places the frame 120 px below the top, and later calls have no
     * effect once the frame has a non-zero bottom.
     */
    public void updateLayout(int pLeft, int pTop, int pRight, int pBottom)
    {
        if(!isLayoutSet())
        {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            
            params.topMargin = pTop;
            params.leftMargin = pLeft;
            params.rightMargin = pRight;
            params.bottomMargin = pBottom;
            
            mSuggestionsFrame.setLayoutParams(params);
        }
    }
    
    /**
     * Uses a non-zero bottom edge as the sign that a layout pass has positioned the frame; a frame
     * laid out with bottom 0 would still count as unset.
     */
    public boolean isLayoutSet()
    {
        return mSuggestionsFrame.getBottom() != 0;
    }
    
    public void updateSuggestionAdapter(List<Prediction> pPredictions)
    {
        if(mSuggestionsAdapter != null)
        {
            mSuggestionsAdapter.update(pPredictions);
        }
        else
        {
            // Without an adapter the predictions are dropped and only a log line is written.
            L.d("You have to set an adapter first");
        }
    }
    
    public void setSuggestionsVisibility(final int pVisibility)
    {
        // Posting defers the change until the frame's queued work runs on the UI thread, so
        // getSuggestionsVisibility can still return the old value right after this call.
        mSuggestionsFrame.post(new Runnable()
        {
            @Override
            public void run()
            {
                mSuggestionsFrame.setVisibility(pVisibility);
            }
        });
        
    }
    
    public int getSuggestionsVisibility()
    {
        return mSuggestionsFrame.getVisibility();
    }
    
    public void setEmptyLayoutTextColorResId(int pResId)
    {
        // pResId is a color resource id that is resolved here, not a color value.
        mEmptyLayoutTitle.setTextColor(getResources().getColor(pResId));
        mEmptyLayoutMessage.setTextColor(getResources().getColor(pResId));
    }
    
    private void initView(Context pContext, AttributeSet pAttrs)
    {
        LayoutInflater inflater = (LayoutInflater) pContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.aal_list_search_suggestions, this, true);
        
        // In the layout editor only the inflated layout is shown, and the fields stay null there.
        if(!isInEditMode())
        {
            mSuggestionsFrame = findViewById(R.id.suggestions_frame);
            mEmptyRecyclerView = (EmptyRecyclerView) findViewById(R.id.suggestions_recycler_view);
            mEmptyRecyclerView.setLayoutManager(new LinearLayoutManager(pContext));
            mEmptyRecyclerView.addItemDecoration(new DividerItemDecoration(ContextCompat.getDrawable(getContext(), com.bralator.sdk.ui.R.drawable.aal_divider_light_grey)));
            mEmptyLayout = (RelativeLayout) findViewById(R.id.suggestions_empty_layout);
            mEmptyRecyclerView.setEmptyView(mEmptyLayout);
            mEmptyLayoutTitle = (TextView) findViewById(R.id.suggestions_empty_layout_title);
            mEmptyLayoutMessage = (TextView) findViewById(R.id.suggestions_empty_layout_message);
            
            // The instruction texts are the initial empty state.
            showInstructionTextsAsEmptyTexts();
        }
    }
    
    public void showInstructionTextsAsEmptyTexts()
    {
        mEmptyLayoutTitle.setText(R.string.aaf_searchcontroller_empty_view_no_results);
        mEmptyLayoutMessage.setText(R.string.aaf_searchcontroller_empty_view_typeahead_instruction);
    }
    
    public void showNoResultTextsAsEmptyTexts()
    {
        mEmptyLayoutTitle.setText(R.string.aaf_searchcontroller_empty_view_no_results_generated);
        mEmptyLayoutMessage.setText(R.string.aaf_searchcontroller_empty_view_typeahead_instruction_generated);
    }
    
    public void setEmptyTexts(int pEmptyTextTitleId, int pEmptyTextMessageId)
    {
        mEmptyLayoutTitle.setText(pEmptyTextTitleId);
        mEmptyLayoutMessage.setText(pEmptyTextMessageId);
    }
    
    public void hideMessageOfInstructionText()
    {
        // Nothing in this class makes the message visible again after this.
        mEmptyLayoutMessage.setVisibility(GONE);
    }
}
