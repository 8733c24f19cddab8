/*
 * Feeds a list of Prediction objects into a recycler view, choosing one of three row layouts per
 * item and forwarding row taps to a SuggestionsActivityInterface host. getItemViewType maps each
 * prediction to a TYPE_IDENTIFIER, onCreateViewHolder inflates the matching layout through the
 * host's Context, and onBindViewHolder lets the holder fill its title and click listener. The list
 * is replaced as a whole by update, and isEmpty reports it to the empty-view base adapter.
 */
package com.bralator.sdk.ui.evo.suggestions;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralator.sdk.ui.widget.EmptyRecyclerView;

import de.evrirel.mmiapp.R;

import java.util.Collections;
import java.util.List;

public class SuggestionsAdapter extends EmptyRecyclerView.EmptyRecyclerViewAdapter<SuggestionsAdapter.SuggestionViewHolder>
{
    
    /**
     * Starts as an immutable empty list so getItemCount and isEmpty work before the first update;
     * update swaps in the caller's list without copying it.
     */
    private List<Prediction> mPredictions = Collections.emptyList();
    
    private SuggestionsActivityInterface mSuggestionsActivity;
    
    public SuggestionsAdapter(SuggestionsActivityInterface pSuggestionsActivity)
    {
        mSuggestionsActivity = pSuggestionsActivity;
    }
    
    @Override
    public SuggestionViewHolder onCreateViewHolder(ViewGroup pParent, int pViewType)
    {
        SuggestionViewHolder holder;
        
        // Unknown view types fall through to the plain search-term row, matching the default in
        // getItemViewType.
        switch(pViewType)
        {
            case PoiSuggestionViewHolder.TYPE_IDENTIFIER:
                holder = new PoiSuggestionViewHolder(LayoutInflater.from(mSuggestionsActivity.getContext()).inflate(R.layout.aal_item_suggestion_poi, pParent, false));
                break;
            case LastSearchTermSuggestionViewHolder.TYPE_IDENTIFIER:
                holder = new LastSearchTermSuggestionViewHolder(LayoutInflater.from(mSuggestionsActivity.getContext()).inflate(R.layout.aal_item_suggestion_last_searchterm, pParent, false));
                break;
            case SearchTermSuggestionViewHolder.TYPE_IDENTIFIER:
            default:
                holder = new SearchTermSuggestionViewHolder(LayoutInflater.from(mSuggestionsActivity.getContext()).inflate(R.layout.aal_item_suggestion_searchterm, pParent, false));
                break;
        }
        
        return holder;
    }
    
    @Override
    public int getItemViewType(int pPosition)
    {
        Prediction prediction = mPredictions.get(pPosition);
        
        int typeId;
        switch(prediction.getType())
        {
            // A TERM with an id is shown as a POI row, and one without an id as a plain search
            // term.
            case TERM:
                if(prediction.getId() != null)
                {
                    typeId = PoiSuggestionViewHolder.TYPE_IDENTIFIER;
                }
                else
                {
                    typeId = SearchTermSuggestionViewHolder.TYPE_IDENTIFIER;
                }
                
                break;
            case LAST_SEARCH:
                typeId = LastSearchTermSuggestionViewHolder.TYPE_IDENTIFIER;
                break;
            default:
                typeId = SearchTermSuggestionViewHolder.TYPE_IDENTIFIER;
                break;
        }
        
        return typeId;
    }
    
    @Override
    public void onBindViewHolder(SuggestionViewHolder pHolder, int pPosition)
    {
        pHolder.bind(mPredictions.get(pPosition));
    }
    
    @Override
    public int getItemCount()
    {
        return mPredictions.size();
    }
    
    /**
     * The passed list is kept as it is and must not be null, since size and isEmpty are called on
     * it; notifyDataSetChanged rebinds every row.
     */
    public void update(List<Prediction> pPredictions)
    {
        this.mPredictions = pPredictions;
        notifyDataSetChanged();
    }
    
    @Override
    public boolean isEmpty()
    {
        return mPredictions.isEmpty();
    }
    
    /**
     * The holders are inner (non-static) classes so their click listeners can reach the adapter's
     * host; each bind installs a fresh listener capturing the bound prediction, so recycled rows
     * report the item they currently show.
     */
    public abstract class SuggestionViewHolder extends RecyclerView.ViewHolder
    {
        public SuggestionViewHolder(View itemView)
        {
            super(itemView);
        }
        
        public abstract void bind(Prediction pPrediction);
        
    }
    
    public class PoiSuggestionViewHolder extends SuggestionViewHolder
    {
        /**
         * Type ids 1 to 3 must stay distinct, since getItemViewType and onCreateViewHolder both
         * switch on them.
         */
        public static final int TYPE_IDENTIFIER = 1;
        
        private final TextView mTitleView;
        
        public PoiSuggestionViewHolder(View pView)
        {
            super(pView);
            mTitleView = (TextView) itemView.findViewById(com.bralator.sdk.ui.R.id.title);
        }
        
        @Override
        public void bind(final Prediction pPrediction)
        {
            // Splits at the first comma only: "Museum, Main St 5, Berlin" becomes "Museum" on one
            // line and "Main St 5, Berlin" below, with one leading space dropped; a description
            // without a comma yields the text plus a trailing newline.
            String[] descriptionSplitted = pPrediction.getDescription().split(",", 2);
            
            StringBuilder newDescription = new StringBuilder();
            newDescription.append(descriptionSplitted[0]);
            newDescription.append("\n");
            
            if(descriptionSplitted.length > 1)
            {
                if(descriptionSplitted[1].startsWith(" "))
                {
                    newDescription.append(descriptionSplitted[1].substring(1));
                }
                else
                {
                    newDescription.append(descriptionSplitted[1]);
                }
            }
            
            mTitleView.setText(newDescription);
            mTitleView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View pView)
                {
                    // POI rows hand the whole prediction to the host, while search-term rows pass
                    // only the description text.
                    mSuggestionsActivity.onSearchPredictionSelected(pPrediction);
                }
            });
        }
    }
    
    public class SearchTermSuggestionViewHolder extends SuggestionViewHolder
    {
        public static final int TYPE_IDENTIFIER = 2;
        
        private final TextView mTitleView;
        
        public SearchTermSuggestionViewHolder(View pItemView)
        {
            super(pItemView);
            mTitleView = (TextView) pItemView.findViewById(com.bralator.sdk.ui.R.id.title);
        }
        
        @Override
        public void bind(final Prediction pPrediction)
        {
            mTitleView.setText(pPrediction.getDescription());
            
            mTitleView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mSuggestionsActivity.onSearchTermSelected(pPrediction.getDescription());
                }
            });
        }
    }
    
    public class LastSearchTermSuggestionViewHolder extends SuggestionViewHolder
    {
        public static final int TYPE_IDENTIFIER = 3;
        
        private final TextView mTitleView;
        
        public LastSearchTermSuggestionViewHolder(View pItemView)
        {
            super(pItemView);
            mTitleView = (TextView) pItemView.findViewById(com.bralator.sdk.ui.R.id.title);
        }
        
        @Override
        public void bind(final Prediction pPrediction)
        {
            mTitleView.setText(pPrediction.getDescription());
            mTitleView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View pView)
                {
                    // Last-search rows behave like plain search terms on tap; only their layout
                    // differs.
                    mSuggestionsActivity.onSearchTermSelected(pPrediction.getDescription());
                }
            });
        }
    }
}
