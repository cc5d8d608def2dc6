/*
 * Repository that exposes the phone-auth contract to callers and routes both verification calls to
 * the remote data source. It holds two Koin lookups, one for a local and one for a remote data
 * source, each paired with a named qualifier and wrapped in a Kotlin Lazy. Nothing is resolved
 * when the repository is built; the first getter call resolves its source and later calls reuse
 * it. Because it implements PhoneAuthDataSource itself, it can stand in wherever that interface is
 * expected.
 */
package com.garnelor.crossbordertaxi.shared.data.phoneauth.repository;

import androidx.compose.runtime.internal.StabilityInferred;

import com.garnelor.crossbordertaxi.shared.data.phoneauth.model.request.VerifyOtpParam;
import com.garnelor.crossbordertaxi.shared.data.phoneauth.model.request.VerifyPhoneNumberParam;
import com.garnelor.crossbordertaxi.shared.data.phoneauth.model.response.VerifyOtpResponse;
import com.garnelor.crossbordertaxi.shared.data.phoneauth.model.response.VerifyPhoneResponse;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.qualifier.QualifierKt;
import org.koin.core.qualifier.StringQualifier;
import org.koin.mp.KoinPlatformTools;

@StabilityInferred(parameters = 0)
public final class PhoneAuthRepository implements PhoneAuthDataSource {
    public static final int $stable = 8;

    @NotNull
    private final Lazy localDataSourceDelegate;

    @NotNull
    private final Lazy remoteDataSourceDelegate;

    /**
     * The constructor only builds the two Lazy wrappers and never touches Koin, so a repository
     * can be created before Koin is started; only the getters need a running Koin.
     */
    public PhoneAuthRepository() {
        // The qualifier is made once here and captured by the lambda below, so every lookup reuses
        // the same object; it is paired with the class in the lookup.
        final StringQualifier localQualifier = QualifierKt.e("local");
        KoinPlatformTools tools = KoinPlatformTools.INSTANCE;
        this.localDataSourceDelegate = LazyKt.lazy(
                tools.defaultLazyMode(),
                new Function0<PhoneAuthLocalDataSource>() {
                    @Override
                    public PhoneAuthLocalDataSource invoke() {
                        // As with the API lookup in the remote data source, this class is not a
                        // KoinScopeComponent, so the root scope is used.
                        KoinComponent component = PhoneAuthRepository.this;
                        Qualifier qualifier = localQualifier;
                        Function0 parameters = null;
                        // Resolve from the component's own scope if it has one, else from the root scope
                        Object result = (component instanceof KoinScopeComponent
                                ? ((KoinScopeComponent) component).getScope()
                                : component.getKoin().getScopeRegistry().getRootScope())
                                .j(Reflection.getOrCreateKotlinClass(PhoneAuthLocalDataSource.class),
                                        qualifier,
                                        parameters);
                        return (PhoneAuthLocalDataSource) result;
                    }
                }
        );
        // Built after the local delegate, but the order has no effect, since neither lookup runs
        // until its getter is first called.
        final StringQualifier remoteQualifier = QualifierKt.e("remote");
        this.remoteDataSourceDelegate = LazyKt.lazy(
                tools.defaultLazyMode(),
                new Function0<PhoneAuthRemoteDataSource>() {
                    @Override
                    public PhoneAuthRemoteDataSource invoke() {
                        KoinComponent component = PhoneAuthRepository.this;
                        Qualifier qualifier = remoteQualifier;
                        Function0 parameters = null;
                        Object result = (component instanceof KoinScopeComponent
                                ? ((KoinScopeComponent) component).getScope()
                                : component.getKoin().getScopeRegistry().getRootScope())
                                .j(Reflection.getOrCreateKotlinClass(PhoneAuthRemoteDataSource.class),
                                        qualifier,
                                        parameters);
                        return (PhoneAuthRemoteDataSource) result;
                    }
                }
        );
    }

    @Override
    @Nullable
    public Object verifyPhoneNumber(@NotNull VerifyPhoneNumberParam param,
                                    @NotNull String apiKey,
                                    @NotNull Continuation<? super VerifyPhoneResponse> $completion) {
        // Both calls go to the remote source; whichever runs first resolves the remote data
        // source, which in turn resolves PhoneAuthApi on its own first use.
        return this.getRemoteDataSource().verifyPhoneNumber(param, apiKey, $completion);
    }

    @Override
    @Nullable
    public Object verifyOtp(@NotNull VerifyOtpParam param,
                            @NotNull String apiKey,
                            @NotNull Continuation<? super VerifyOtpResponse> $completion) {
        return this.getRemoteDataSource().verifyOtp(param, apiKey, $completion);
    }

    @NotNull
    public final PhoneAuthLocalDataSource getLocalDataSource() {
        // Resolves the "local"-qualified source on first access; that source's verification
        // methods always throw.
        return (PhoneAuthLocalDataSource) this.localDataSourceDelegate.getValue();
    }

    @NotNull
    public final PhoneAuthRemoteDataSource getRemoteDataSource() {
        return (PhoneAuthRemoteDataSource) this.remoteDataSourceDelegate.getValue();
    }

    @Override
    @NotNull
    public Koin getKoin() {
        return PhoneAuthDataSource.DefaultImpls.getKoin(this);
    }
}
