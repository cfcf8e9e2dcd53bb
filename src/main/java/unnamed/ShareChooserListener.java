package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Stands behind a proxy of appcompat's package-private ActivityChooserModel.OnChooseActivityListener.
 */
final class ShareChooserListener implements InvocationHandler {

    /**
     * Takes no action on any chosen activity and always returns false.
     */
    @Override
    public Object invoke(Object host, Method method, Object[] args) {
        // Do nothing.
        return false;
    }
}
