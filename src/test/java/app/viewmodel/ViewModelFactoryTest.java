package app.viewmodel;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import androidx.lifecycle.ViewModel;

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
}
