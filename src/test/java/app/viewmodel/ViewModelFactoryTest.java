/*
 * ViewModelFactory builds BaseViewModel instances that hold the repository passed to it and throws
 * IllegalStateException for other ViewModel classes. Clearing the store that holds a model also
 * clears the model's repository.
 */
package app.viewmodel;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import org.junit.Test;

import app.net.client.call.TasksRepository;

public class ViewModelFactoryTest {

    public static class Plain extends ViewModel {
    }

    @Test
    public void givesBaseViewModelsTheRepositoryAndRefusesOthers() {
        TasksRepository repository = new TasksRepository();
        ViewModelFactory factory = new ViewModelFactory(repository);
        assertSame(repository, factory.create(BaseViewModel.class).source);
        assertThrows(IllegalStateException.class, () -> factory.create(Plain.class));
    }

    @Test
    public void clearedViewModelClearsItsRepository() {
        // A one-element array, so the anonymous subclass can record the call.
        boolean[] cleared = {false};
        TasksRepository repository = new TasksRepository() {
            @Override
            public void clear() {
                cleared[0] = true;
            }
        };
        ViewModelStore store = new ViewModelStore();
        new ViewModelProvider(store, new ViewModelFactory(repository)).get(BaseViewModel.class);
        // ViewModelStore.clear clears each model it holds, which here reaches the repository's
        // clear.
        store.clear();
        assertTrue(cleared[0]);
    }
}
