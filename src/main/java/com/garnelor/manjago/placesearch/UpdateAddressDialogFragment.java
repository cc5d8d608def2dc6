/*
 * Shows a confirmation dialog for saving one address as the user's home or work place, then
 * reports the result to the host activity. newInstance packs the place id, the address and the
 * address-type ordinal into the arguments, and onViewCreated reads them back to fill the header
 * and address text. A tap on OK builds a save Single, runs it on the io scheduler and observes it
 * on the main thread. When the save returns a result (success or reported failure), notifyAndDismiss
 * passes the type and address to the Listener and closes the dialog; an error shows the failure
 * message and closes the dialog. The host activity must
 * implement Listener, because onAttach casts it.
 */
package com.garnelor.manjago.placesearch;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garnelor.manjago.Analytic;
import com.garnelor.manjago.Constant;
import com.garnelor.manjago.R;
import com.garnelor.manjago.base.BaseDialogFragment;
import com.garnelor.manjago.placesearch.model.Address;
import com.garnelor.manjago.preference.model.PreferenceCategory;
import com.garnelor.manjago.preference.model.PreferencePlace;
import com.garnelor.manjago.preference.model.PreferenceStatus;
import com.garnelor.manjago.preference.repository.PreferenceRepository;
import com.garnelor.manjago.settings.ConversionHelper;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

public class UpdateAddressDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Callbacks the host activity must provide; onAddressUpdated receives the int stored under
     * "type" in the arguments, which is the AddressType ordinal.
     */
    public interface Listener {

        void onAddressUpdated(int indexAddress, Address address);

        void showMessage(String message);
    }


    /**
     * This field is static, so every instance shares one container. Each onCreateView replaces it
     * with a new container and onClick adds to it, so a save can only start after the view has
     * been created.
     */
    private static CompositeDisposable mCompositeDisposable;

    private static final String SCREEN_NAME = "Update address Dialog";

    private TextView textViewAddress, textViewOK, textViewCancel, dialogHeader;

    /**
     * Holds a Constant.AddressType ordinal that is compared with the HOME and WORK ordinals. Any
     * other value makes OK do nothing and leaves the header as inflated.
     */
    private int mCurrentAddressType;

    private Address mAddress;

    private String placeId;

    private Listener mCallback;

    private PreferenceRepository preferenceRepository;

    /**
     * The type is stored as its ordinal, so the reading side compares ints rather than enum
     * values. The keys "address", "type" and "placeId" must match the ones read in onViewCreated.
     */
    public static UpdateAddressDialogFragment newInstance(String placeId, Address
            address, Constant.AddressType addressType) {
        UpdateAddressDialogFragment fragment = new UpdateAddressDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("address", address);
        bundle.putInt("type", addressType.ordinal());
        bundle.putString("placeId", placeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getFragmentName() {
        return SCREEN_NAME;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        preferenceRepository = PreferenceRepository.Shared.getRepository(getContext());

        // The cast makes a host without Listener fail at attach with a clearer ClassCastException,
        // instead of failing at the first callback.
        try {
            mCallback = (Listener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " +
                    UpdateAddressDialogFragment.this.getClass().getName() + ".Listener");
        }
    }

    @Override
    public void onClick(View v) {
        if (v == textViewOK) {

            // Only the HOME and WORK ordinals start a save; each subscription is kept in the
            // shared container.
            if (mCurrentAddressType == Constant.AddressType.HOME.ordinal()) {
                // The repository work runs on the io scheduler, and results come back on the main
                // thread because the handlers touch the Listener and dismiss the dialog.
                Disposable disposable = saveHomeAddress(placeId, mAddress)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                this::onHomeAddressSaved,
                                this::onHomeAddressError
                        );
                mCompositeDisposable.add(disposable);

            } else if (mCurrentAddressType == Constant.AddressType.WORK.ordinal()) {
                Disposable disposable = saveWorkAddress(placeId, mAddress)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                this::onWorkAddressSaved,
                                this::onWorkAddressError
                        );
                mCompositeDisposable.add(disposable);

            }
        }
        else if (v == textViewCancel) {
            // Cancel logs its event and closes the dialog without calling the Listener.
            Analytic.logEvent(getFragmentName(), "Cancel");
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_update_address, container, false);
        // The container is created with the view, so onClick depends on this having run first.
        mCompositeDisposable = new CompositeDisposable();
        return view;
    }

    @Override
    public void onDestroyView() {
        mCompositeDisposable.clear();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();

        // requireNonNull fails fast with NullPointerException when the fragment is not showing as
        // a dialog. The window is then stretched to full width, and its height follows the
        // content.
        Dialog dialog = getDialog();
        Objects.requireNonNull(dialog);
        Window window = dialog.getWindow();
        if (window != null)
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        textViewAddress = view.findViewById(R.id.textViewAddress);
        textViewOK = view.findViewById(R.id.textViewOk);
        textViewCancel = view.findViewById(R.id.textViewCancel);
        dialogHeader = view.findViewById(R.id.dialogHeader);
        textViewOK.setOnClickListener(this);
        textViewCancel.setOnClickListener(this);

        Bundle bundle = getArguments();
        // Without arguments the fields keep their defaults: mAddress and placeId stay null and
        // mCurrentAddressType stays 0.
        if (bundle != null) {
            mAddress = bundle.getParcelable("address");
            mCurrentAddressType = bundle.getInt("type");
            placeId = bundle.getString("placeId");
        }

        // With no address, neither the address text nor the header is set.
        if (mAddress != null) {
            textViewAddress.setText(mAddress.getDescription());


            if (mCurrentAddressType == Constant.AddressType.HOME.ordinal()) {
                dialogHeader.setText(getString(R.string.fragment_update_address_home_header));

            } else if (mCurrentAddressType == Constant.AddressType.WORK.ordinal()) {
                dialogHeader.setText(getString(R.string.fragment_update_address_work_header));

            }

        }
    }

    /**
     * Picks the home success or failure message from the Boolean, then always notifies and
     * dismisses. Unboxing a null Boolean here would throw NullPointerException.
     */
    private void onHomeAddressSaved(Boolean isSuccess) throws Exception {

        if (isSuccess) {
            String message = getContext().getString(R.string.fragment_update_address_home_address_added);
            mCallback.showMessage(message);
        }
        else {
            mCallback.showMessage(getString(R.string.fragment_update_address_home_address_added_failed));
        }

        notifyAndDismiss();

    }

    /**
     * The error shows the failure message and closes the dialog without calling onAddressUpdated
     * or logging the "Ok" event.
     */
    private void onHomeAddressError(Throwable t) throws Exception {
        mCallback.showMessage(getString(R.string.fragment_update_address_home_address_added_failed));
        dismiss();
    }

    private void onWorkAddressSaved(Boolean isSuccess) throws Exception {
        if (isSuccess) {
            String message = getContext().getString(R.string.fragment_update_address_work_address_added);
            mCallback.showMessage(message);
        }
        else {
            mCallback.showMessage(getString(R.string.fragment_update_address_work_address_added_failed));
        }

        notifyAndDismiss();
    }

    private void onWorkAddressError(Throwable t) throws Exception {
        mCallback.showMessage(getString(R.string.fragment_update_address_work_address_added_failed));
        dismiss();
    }

    /**
     * Both result handlers call this, so the Listener gets the address whether or not it was
     * stored. It logs "Ok" before dismissing.
     */
    private void notifyAndDismiss() {
        mCallback.onAddressUpdated(mCurrentAddressType, mAddress);

        Analytic.logEvent(getFragmentName(), "Ok");

        dismiss();
    }

    /**
     * Chooses a repository call from the stored home id. A non-empty id other than "HOME" in any
     * case goes to savePlace as the preference id; for example, "p1" becomes savePlace(...,
     * toPreferencePlaceWithPrefId("p1", ...)). A null id, an empty id or "home" calls checkPlace
     * without an id and maps its PreferenceStatus to its success flag. Both branches return a cold
     * Single that does nothing until it is subscribed.
     */
    private Single<Boolean> saveHomeAddress(String placeId, Address address) {
        String currentHome = preferenceRepository.getHomeId();

        Single<Boolean> result;
        if (currentHome != null && !currentHome.isEmpty() && !currentHome.equalsIgnoreCase("HOME")) {

            // setName changes the passed object itself, which is mAddress, so the Listener later
            // receives the address already named with the localized home string.
            address.setName(getContext().getString(R.string.home));
            result = preferenceRepository.savePlace(
                    PreferenceCategory.CategoryType.PLACES.getString(),
                    ConversionHelper.toPreferencePlaceWithPrefId(
                            currentHome,
                            placeId,
                            address,
                            PreferencePlace.VertexType.PLACE.getString(),
                            PreferencePlace.PlaceType.HOME.getString(),
                            "ic_home_location"));
        }
        else {
            address.setName(getContext().getString(R.string.home));
            result = preferenceRepository
                        .checkPlace(
                                PreferenceCategory.CategoryType.PLACES.getString(),
                                ConversionHelper.toPreferencePlace(
                                        placeId,
                                        address,
                                        PreferencePlace.VertexType.PLACE.getString(),
                                        PreferencePlace.PlaceType.HOME.getString(),
                                        "ic_home_location"))
                        .map(UpdateAddressDialogFragment::extractHomeSuccess)
                        ;
        }

        return result;

    }

    /**
     * Mirrors saveHomeAddress with the work category, string and icon. The existing id is read
     * from getCachedUserId, and a null, empty or "WORK" (in any case) value selects checkPlace.
     */
    private Single<Boolean> saveWorkAddress(String placeId, Address address) {

        String currentWork = preferenceRepository.getCachedUserId();

        Single<Boolean> result;
        if (currentWork != null && !currentWork.isEmpty() && !currentWork.equalsIgnoreCase("WORK")) {

            address.setName(getContext().getString(R.string.work));
            result = preferenceRepository.savePlace(
                    PreferenceCategory.CategoryType.PLACES.getString(),
                    ConversionHelper.toPreferencePlaceWithPrefId(
                            currentWork,
                            placeId,
                            address,
                            PreferencePlace.VertexType.PLACE.getString(),
                            PreferencePlace.PlaceType.WORK.getString(),
                            "ic_work_location"
                            ));
        }
        else {
            address.setName(getContext().getString(R.string.work));
            result = preferenceRepository
                        .checkPlace(
                                PreferenceCategory.CategoryType.PLACES.getString(),
                                ConversionHelper.toPreferencePlace(
                                        placeId,
                                        address,
                                        PreferencePlace.VertexType.PLACE.getString(),
                                        PreferencePlace.PlaceType.WORK.getString(),
                                        "ic_work_location")
                        )
                        .map(UpdateAddressDialogFragment::extractWorkSuccess)
                        ;

        }

        return result;

    }

    /**
     * Both extractors return the status's success flag unchanged. RxJava rejects a null value from
     * map, so a null flag ends in the error handler.
     */
    private static Boolean extractHomeSuccess(PreferenceStatus status) throws Exception {
        return status.getSuccess();
    }

    private static Boolean extractWorkSuccess(PreferenceStatus status) throws Exception {
        return status.getSuccess();
    }
}
