/*
 * Drives ImportHelper.doImport with ImportForm objects whose uploaded file is a dynamic proxy of
 * the Struts FormFile. Checks where the upload lands under Product's data path, that an older file
 * in the target folder is removed, and that a null form, a form with no file, and a file name
 * leading out of the folder each raise GeneralException.
 */
package com.pf.util.upload;

import static org.junit.Assert.*;

import com.pf.util.base.Product;
import com.pf.util.exception.GeneralException;
import com.pf.util.web.struts.ImportForm;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import org.apache.struts.upload.FormFile;
import org.junit.Test;

public class ImportHelperTest {

	private static ImportForm form(final String fileName, final String content) {
		ImportForm form = new ImportForm();
		// The proxy answers only getFileName and getInputStream, with a fresh stream on each call.
		// Every other FormFile method returns null.
		form.setLocalfile((FormFile) Proxy.newProxyInstance(FormFile.class.getClassLoader(),
				new Class[] { FormFile.class }, (proxy, method, args) -> method.getName().equals("getFileName")
						? fileName : method.getName().equals("getInputStream")
								? new ByteArrayInputStream(content.getBytes("UTF-8")) : null));
		return form;
	}

	@Test
	public void savesTheUploadUnderDataPathUniqueIdAndTask() throws Exception {
		// The nanoTime suffix gives each run its own folder under the data path.
		String id = "import" + System.nanoTime();
		File dir = new File(Product.getDataPath() + id + "/task/");
		dir.mkdirs();
		File old = new File(dir, "old.csv");
		old.createNewFile();

		// The result pairs the unique id with the saved file name.
		assertArrayEquals(new String[] { id, "a.csv" }, ImportHelper.doImport(form("a.csv", "1,2"), id, "task"));
		assertEquals("1,2", new String(Files.readAllBytes(new File(dir, "a.csv").toPath()), "UTF-8"));
		// The file already in the target folder is removed before the upload is written.
		assertFalse(old.exists());
	}

	@Test
	public void refusesANullFormAndANameLeavingTheFolder() throws Exception {
		try {
			ImportHelper.doImport(null, "x", "task");
			fail();
		} catch (GeneralException e) {
			assertEquals("Please select a file to import.", e.getUserMessage());
		}
		String id = "import" + System.nanoTime();
		try {
			ImportHelper.doImport(form("../evil.csv", "x"), id, "task");
			fail();
		} catch (GeneralException e) {
			assertTrue(e.getDetailMessage(), e.getDetailMessage().indexOf("outside of output path") >= 0);
		}
		// Nothing was written one level above the task folder.
		assertFalse(new File(Product.getDataPath() + id + "/evil.csv").exists());
	}

	@Test(expected = GeneralException.class)
	public void aFormWithoutAFileFails() throws Exception {
		// An ImportForm with no file set is refused too.
		ImportHelper.doImport(new ImportForm(), "import" + System.nanoTime(), "task");
	}
}
