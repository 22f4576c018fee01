/*
 * Builds ViewModels by reflection for ViewModelProvider and injects the shared TasksRepository
 * into each one, which must extend BaseViewModel. Any other class, or a failed instantiation,
 * comes out as an exception thrown from create.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.net.client.call.TasksRepository;

import app.strings.StringDecoders;

import kotlin.jvm.internal.Intrinsics;

public final class ViewModelFactory implements ViewModelProvider.Factory {
    public final TasksRepository observeUtil;

    public ViewModelFactory(TasksRepository repository) {
        Intrinsics.checkNotNullParameter(repository, StringDecoders.decodeString(""));
        this.observeUtil = repository;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        try {
            Intrinsics.checkNotNullParameter(modelClass, StringDecoders.decodeString(""));
            // Needs an accessible no-argument constructor; otherwise reflection throws
            // InstantiationException or IllegalAccessException.
            T viewModel = modelClass.newInstance();
            if (viewModel instanceof BaseViewModel) {
                ((BaseViewModel) viewModel).assignSource(this.observeUtil);
                return viewModel;
            }
            // A class that is not a BaseViewModel is rejected rather than returned without its
            // repository.
            throw new IllegalStateException(StringDecoders.decodeString(""));
        } catch (Throwable undeclared) {
            // The IllegalStateException thrown above is also caught here and passes through
            // unchanged.
            throw rethrow(undeclared);
        }
    }

    // Rethrows checked exceptions from newInstance unchanged, without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
