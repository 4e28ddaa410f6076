// Stand-in for the IDE that loads the plug-ins: starts the Eclipse platform (Equinox through
// Atomos) inside a plain JVM, so that the workspace, the launch manager and the extension
// registry answer as they do in the IDE. Every class-path entry with a bundle manifest is a bundle.
package host;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import org.apache.felix.atomos.Atomos;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.wiring.BundleRevision;

public final class PlatformHost
{
    private static Framework framework;

    private PlatformHost()
    {
    }

    /**
     * Starts the platform once per JVM, with a new workspace and framework storage under
     * target/platform, and starts every bundle that is not a fragment.
     */
    public static synchronized void start()
    {
        if (framework != null)
            return;
        try
        {
            Path area = Paths.get("target", "platform").toAbsolutePath();
            if (Files.exists(area))
            {
                try (Stream<Path> paths = Files.walk(area))
                {
                    paths.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
                }
            }
            Map<String, String> config = new HashMap<>();
            config.put("osgi.instance.area", area.resolve("workspace").toString());
            config.put(Constants.FRAMEWORK_STORAGE, area.resolve("storage").toString());
            framework = Atomos.newAtomos().newFramework(config);
            framework.start();
            for (Bundle bundle : framework.getBundleContext().getBundles())
            {
                if ((bundle.adapt(BundleRevision.class).getTypes() & BundleRevision.TYPE_FRAGMENT) != 0)
                    continue;
                try
                {
                    bundle.start();
                }
                catch (BundleException e)
                {
                    // the workbench bundles need batik bundles that are not served here
                }
            }
        }
        catch (IOException | BundleException e)
        {
            throw new IllegalStateException("The platform did not start", e);
        }
    }

    /** Stops the platform, as the IDE does when it exits. */
    public static synchronized void stop() throws BundleException, InterruptedException
    {
        if (framework == null)
            return;
        framework.stop();
        framework.waitForStop(0);
        framework = null;
    }
}
