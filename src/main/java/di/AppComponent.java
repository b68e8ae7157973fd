package di;

import kotlinx.coroutines.CoroutineScope;

// What the app hands to the billing flows: the app-wide coroutine scope they run in
public class AppComponent {
    private final CoroutineScope coroutineScope;

    public AppComponent(CoroutineScope coroutineScope) {
        this.coroutineScope = coroutineScope;
    }

    public CoroutineScope getCoroutineScope() {
        return coroutineScope;
    }
}
