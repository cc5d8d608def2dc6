/*
 * Shows the card types a user can add to the wallet, and sends a tapped type's URL to the hosting
 * activity through Listener.openCardUrl. onViewCreated sets up the toolbar and a vertical
 * RecyclerView backed by WalletAddCardRecyclerAdapter, then asks CardController for the card
 * types. They arrive in mLoadCardTypeListener, which hands them to the adapter and redraws it. The
 * host must implement Listener, which onAttach checks. The load's Disposable lives in
 * disposableBag, which is created in onCreate and disposed in onDetach.
 */
package com.garnelor.manjago.wallet;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnelor.manjago.R;
import com.garnelor.manjago.base.BaseFragment;
import com.garnelor.manjago.wallet.model.CardType;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class WalletAddCardFragment extends BaseFragment {
    private static final String SCREEN_NAME = "My Wallet";
    private Listener mListener;
    Toolbar toolbar;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private WalletAddCardRecyclerAdapter mAdapter;

    /**
     * Stays null until the first non-empty load arrives, so the adapter starts out showing only
     * its header row.
     */
    private List<CardType> lsCardType;
    private CompositeDisposable disposableBag;

    /**
     * An empty result or a failed load leaves the list as it was, so the screen keeps showing
     * whatever it had before.
     */
    private CardController.LoadCardTypeListListener mLoadCardTypeListener = new CardController.LoadCardTypeListListener() {
        @Override
        public void onNoCardTypes() {
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onCardTypesLoaded(List<CardType> cardTypeList) {
            // A non-empty list replaces the adapter's reference. notifyDataSetChanged then redraws
            // every row, because setCardTypeList only swaps the list and does not report which
            // rows changed.
            if (cardTypeList.size() > 0) {
                lsCardType = cardTypeList;
                mAdapter.setCardTypeList(lsCardType);
                mAdapter.notifyDataSetChanged();
            }
        }
    };
    public static WalletAddCardFragment newInstance() {
        return new WalletAddCardFragment();
    }

    @Override
    public String getFragmentName() {
        return SCREEN_NAME;
    }

    /**
     * Needs disposableBag (built in onCreate) and mAdapter (built in onViewCreated), since the
     * results go straight into the adapter. The returned Disposable goes into disposableBag so
     * that onDetach can end the load.
     */
    public void loadCardTypes() {
        Disposable disposable = CardController.getInstance().loadCardTypes(mLoadCardTypeListener);
        disposableBag.add(disposable);
    }

    public interface Listener {
        public void openCardUrl(String url);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails at once, with a message that names the required interface, instead of
        // failing later when a row is tapped.
        try {
            mListener = (Listener) context;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(context.toString() +  " must implement " + this.getClass().getName() + ".Listener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        disposableBag = new CompositeDisposable();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet_add_card, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.addCardList);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Disposing the bag ends any load still running, so the listener stops receiving card
        // types once the fragment has left its activity.
        disposableBag.dispose();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toolbar becomes the activity's action bar, so the host must be an AppCompatActivity
        // or these casts throw.
        toolbar = (Toolbar)view.findViewById(R.id.toolbar);
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        applyToolbarTheme(toolbar, FragmentCategory.MANJALINK);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(getString(R.string.wallet_add_card));

        // The navigation icon behaves like the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        // lsCardType is normally still null here, so the adapter shows only the header until
        // onCardTypesLoaded fills it. A tapped row forwards that type's URL to the host.
        mAdapter = new WalletAddCardRecyclerAdapter(lsCardType, new WalletAddCardRecyclerAdapter.Listener() {
            @Override
            public void onCardTypeSelected(CardType item) {
                mListener.openCardUrl(item.getURL());
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // The load starts last, once mAdapter exists, because its callback writes into the
        // adapter.
        loadCardTypes();
    }

}
