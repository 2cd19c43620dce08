/*
 * Creates view models for ViewModelProvider, each built over a new DataManager that wraps the
 * shared AppApiHelper.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.api.AppApiHelper;
import app.repository.DataManager;
import app.viewmodel.requests.MainViewModel;

public final class ViewModelFactory implements ViewModelProvider.Factory {

    public final AppApiHelper appApiHelper;

    public ViewModelFactory(AppApiHelper appApiHelper) {
        this.appApiHelper = appApiHelper;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // isAssignableFrom lets a request for MainViewModel, or a class it extends, receive a
        // MainViewModel. Any other class throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(MainViewModel.class)) {
            return (T) new MainViewModel(
                    new DataManager(
                            appApiHelper
                    )
            );
        }

        throw new IllegalArgumentException("Unknown class name");
    }
}
