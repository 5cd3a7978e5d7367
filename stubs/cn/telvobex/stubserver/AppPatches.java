package cn.telvobex.stubserver;

import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the app's server stand-in: the patch server. Answers the patch published for the app's
 * version and serves the patch files by their file code.
 */
class AppPatches implements StubServer.Area {
    private static final String PACKAGE = "cn.telvobex.feparks.sanyi";

    /** A published patch of one app version: its number, its file's kind and whether it is enabled ("1"). */
    private static class Patch {
        final String versionNo;
        final String patchNo;
        final String kind;
        final String enable;

        Patch(String versionNo, String patchNo, String kind, String enable) {
            this.versionNo = versionNo;
            this.patchNo = patchNo;
            this.kind = kind;
            this.enable = enable;
        }

        String fileCode() {
            return "patch-" + versionNo + "-" + patchNo;
        }
    }

    private static final List<Patch> PATCHES = Arrays.asList(
            new Patch("1", "2", "jar", "1"),
            new Patch("2", "1", "dex", "0"));

    @Override
    public void register(StubServer server) {
        server.path("/mobile/appPatchUpload/getPatchInfo", exchange -> {
            if (!"patch".equals(exchange.param("type")) || !PACKAGE.equals(exchange.param("packageName"))) {
                return StubServer.failure("未知的应用");
            }
            for (Patch patch : PATCHES) {
                if (patch.versionNo.equals(exchange.param("versionNo"))) {
                    Map<String, String> info = new LinkedHashMap<>();
                    info.put("fileCode", patch.fileCode());
                    info.put("updateDesc", patch.kind);
                    info.put("versionNo", patch.versionNo);
                    info.put("patchNo", patch.patchNo);
                    info.put("enable", patch.enable);
                    return StubServer.success(info);
                }
            }
            return StubServer.failure("暂无补丁");
        });
        server.path("/oss/getOssFileJumping", exchange -> {
            for (Patch patch : PATCHES) {
                if (patch.fileCode().equals(exchange.param("filecode"))) {
                    // The body is only a short UTF-8 text naming the patch, not a jar or dex file
                    // of the kind the info reports.
                    return ("stand-in " + patch.kind + " patch " + patch.fileCode()).getBytes(StandardCharsets.UTF_8);
                }
            }
            throw new FileNotFoundException(exchange.param("filecode"));
        });
    }
}
