/* Stand-in for the host framework that loads this connector: file helpers. */
package kd.ebg.receipt.common.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Base64;
import java.util.Comparator;
import java.util.stream.Stream;

public class FileCommonUtils {
    public static File getFileByPath(String path) {
        return new File(path);
    }

    public static boolean base64ToFile(String base64, String path) {
        try {
            Path file = Paths.get(path);
            Files.createDirectories(file.toAbsolutePath().getParent());
            Files.write(file, Base64.getMimeDecoder().decode(base64));
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    public static boolean moveFile(File file, String dir, String newName) {
        try {
            Files.move(file.toPath(), Paths.get(dir, newName), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static void deleteAllFile(String path) {
        try (Stream<Path> paths = Files.walk(Paths.get(path))) {
            paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        } catch (IOException e) {
            // nothing left to delete
        }
    }
}
