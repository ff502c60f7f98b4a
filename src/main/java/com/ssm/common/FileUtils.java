/*
 * Static helpers for an Android file browser: copying, moving, deleting, zipping and unzipping
 * files, reading and writing text, MIME lookup, dialogs that create folders or text files, opening
 * files in other apps, and email sharing. Most methods are static and stand alone; moveFile builds
 * on copyFile and deleteFile, the two dialogs build paths with combinePath, and sendFileWithEmail
 * uses zip and getAvailableSDcard. The singleton is only needed for getExternalDir, whose value is
 * set once by the first getInstance(Context) call.
 */
package com.ssm.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.agile.zip.CnZipInputStream;
import com.agile.zip.CnZipOutputStream;
import com.agile.zip.ZipEntry;
import com.android.util.AppHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youfang.activity.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipException;

import org.apache.tools.zip.ZipFile;

@SuppressLint("NewApi")
public class FileUtils {

	/**
	 * Single shared instance, created lazily by getInstance(Context); its only job is to set
	 * m_externalDir in the constructor.
	 */
	private static FileUtils _instance = null;

	// 外部存储器根目录
	private static String m_externalDir = null;
	private static final int BUFF_SIZE = 1048576; // 1M Byte
	private static final long ONE_KILO = 1024;
	private static final long ONE_MEGA = ONE_KILO * ONE_KILO;
	private static final long ONE_GIGA = ONE_KILO * ONE_KILO * ONE_KILO;
	private static final String UNIT_B = " B";
	private static final String UNIT_M = " M";
	private static final String UNIT_K = " K";
	private static final String UNIT_G = " G";
	private static final String TAG = "browser";

	/**
	 * Synchronized so two threads racing on the first call cannot build two instances; the context
	 * passed on any later call is ignored.
	 */
	public synchronized static FileUtils getInstance(Context context) {
		if (_instance == null) {
			_instance = new FileUtils(context);
		}
		return _instance;
	}

	/**
	 * Returns null until getInstance(Context) has run at least once, so callers must make that
	 * call first.
	 */
	public static FileUtils getInstance() {
		return _instance;
	}

	/**
	 * Leaves m_externalDir null and shows a toast when external storage is not mounted; otherwise
	 * stores the root path with a trailing "/".
	 */
	private FileUtils(Context context) {
		String extdir = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(extdir)) {
			m_externalDir = Environment.getExternalStorageDirectory() + "/";
		} else {
			Toast.makeText(context, context.getResources().getString(R.string.nosdcard), Toast.LENGTH_LONG)
					.show();
		}
	}

	public static String getExternalDir() {
		return m_externalDir;
	}

	/**
	 * Only the last path level is created, because mkdir does not make missing parent folders.
	 */
	public static boolean createDir(String path, String filename) {
		path = combinePath(path, filename);

		File file = new File(path);
		if (file.exists()) {
			return false;
		} else {
			file.mkdir();
			return false;
		}
	}

	/**
	 * Adds a separator only when path lacks one, so combinePath("/sdcard", "a") and
	 * combinePath("/sdcard/", "a") both give "/sdcard/a".
	 */
	public static String combinePath(String path, String filename) {
		return path
				+ ((path.endsWith(File.separator)) ? "" : File.separator)
				+ filename;
	}

	public static String getFileMIMEType(File f) {
		String type = "";
		String fName = f.getName();
		String end = "";
		end = fName.endsWith("apk") ? "application/vnd.android.package-archive"
				: "";
		if ("".equals(end)) {
			end = fName.endsWith("mp3") || fName.endsWith("wma") ? "audio" : "";
			if ("".equals(end)) {
				end = fName.endsWith("mp4") || fName.endsWith("3gp") ? "video"
						: "";
				if ("".equals(end)) {
					end = fName.endsWith("jpg") || fName.endsWith("gif")
							|| fName.endsWith("png") ? "image" : "";
					if ("".equals(end)) {
						end = fName.endsWith("txt") || fName.endsWith("log") ? "text"
								: "";
						if ("".equals(end)) {
							end = "*";
						}
					}
				}
			}
		}

		type = end + "/*";

		return type;
	}

	/**
	 * The new name is joined to the source's parent folder, so the file stays in the same folder
	 * and only its name changes.
	 */
	public static void renameFile(File src, String dsc) {
		String target = src.getParent() + "/" + dsc;
		try {
			File dstFile = new File(target);
			src.renameTo(dstFile);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * Depth first: a folder's children are deleted before the folder itself, because File.delete
	 * fails on a folder that is not empty. A null listing is treated like an empty folder.
	 */
	public static void deleteFile(File file) {
		if (file.isDirectory()) {
			String[] children = file.list();
			if (children == null || children.length == 0) {
				file.delete();
				return;
			}

			for (String child : children) {
				File subFile = new File(file, child);
				deleteFile(subFile);
			}
		}
		file.delete();
	}

	/**
	 * A file is copied byte for byte to des. A directory is created at des if needed and its
	 * children are copied into it recursively. Returns false when any copy fails.
	 */
	public static boolean copyFile(String src, String des) {
		File file1 = new File(src);
		File file2 = new File(des);

		if (file1.isFile()) {
			InputStream inStream;
			try {
				inStream = new FileInputStream(file1);
				OutputStream out = new FileOutputStream(des);

				BufferedInputStream bis = new BufferedInputStream(inStream);
				BufferedOutputStream bos = new BufferedOutputStream(out);
				// Copies in 8 KB chunks through buffered streams; only the first len bytes of each
				// read are written.
				byte[] bytes = new byte[8192];
				int len = -1;
				while ((len = bis.read(bytes)) != -1) {
					bos.write(bytes, 0, len);
				}

				bos.flush();
				bos.close();
				bis.close();
			} catch (FileNotFoundException e) {
				Log.e(TAG, e.toString());
				return false;
			} catch (IOException e) {
				Log.e(TAG, e.toString());
				e.printStackTrace();
				return false;
			}
		}

		else if (file1.isDirectory()) {
			try {
				// A null listing makes the loop throw, and the catch turns that into false.
				File files2[] = new File(src).listFiles();
				if (!file2.exists()) {
					file2.mkdir();
				}
				int len = files2.length;
				for (int i = 0; i < len; i++) {
					// Stops at the first child that fails and returns false, so later children are
					// not copied.
					if (!copyFile(files2[i].getAbsolutePath(),
							des + "/" + files2[i].getName()))
						return false;
				}

			} catch (Exception e) {
				Log.e(TAG, e.toString());
				return false;
			}
		}
		// A source that is neither a file nor a directory, for example a missing path, falls
		// through to true.
		return true;
	}

	/**
	 * The source is deleted only after copyFile reports success, so a failed copy leaves the
	 * original in place.
	 */
	public static void moveFile(String src, String des) {
		if (copyFile(src, des)) {
			File file1 = new File(src);
			deleteFile(file1);
		}
	}

	/**
	 * Shows a name prompt; on confirm the trimmed name is checked for blank and for an existing
	 * entry, then the folder is made under currentPath.
	 */
	public static void createDirDialog(final Context cxt, final String currentPath,
			final Handler handler, String title) {
		AlertDialog.Builder build = new AlertDialog.Builder(cxt);

		LayoutInflater factory = LayoutInflater.from(cxt);
		final View view = factory.inflate(R.layout.dialog_inputname, null);
		final EditText etDirName = (EditText) view
				.findViewById(R.id.file_rename);
		// A null or empty title falls back to the default create-folder string.
		title = (title == null || title.equals("")) ? cxt
				.getString(R.string.file_createdir) : title;
		build.setView(view)
				.setTitle(title)
				.setPositiveButton(
						cxt.getString(R.string.yes),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								String dirName = etDirName.getText().toString()
										.trim();
								if (dirName.length() == 0) {
									Toast.makeText(
											cxt,
											R.string.file_namecannotempty, Toast.LENGTH_SHORT)
											.show();
								} else {
									String dirPath = FileUtils.combinePath(
											currentPath, dirName);
									File mkFile = new File(dirPath);
									if (mkFile.exists()) {
										Toast.makeText(
												cxt,
												R.string.file_exist,
												Toast.LENGTH_SHORT)
												.show();
									} else {
										if (mkFile.mkdir()) {
											// Only after mkdir succeeds is the handler told, with
											// currentPath as the message object so the receiver
											// knows which folder changed.
											Message msg = handler.obtainMessage(
													536875009,
													currentPath);
											msg.sendToTarget();
										} else {
											Toast.makeText(
													cxt,
													R.string.file_createfailed,
													Toast.LENGTH_SHORT).show();
										}
									}
								}
							}
						})
				.setNegativeButton(cxt.getString(R.string.no), null).create().show();
	}

	/**
	 * Works like createDirDialog but creates an empty text file; success is silent, and only a
	 * blank name, an existing file or a failed create shows a toast.
	 */
	public static void createTxtDialog(final Context cxt, final String currentPath,
			final Handler handler) {
		AlertDialog.Builder build = new AlertDialog.Builder(cxt);

		LayoutInflater factory = LayoutInflater.from(cxt);
		final View view = factory.inflate(R.layout.dialog_inputname, null);
		final EditText etDirName = (EditText) view
				.findViewById(R.id.file_rename);

		build.setView(view)
				.setTitle(cxt.getString(R.string.file_createtxt))
				.setPositiveButton(
						cxt.getString(R.string.yes),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								String dirName = etDirName.getText().toString()
										.trim();
								if (dirName.length() == 0) {
									Toast.makeText(
											cxt,
											R.string.file_namecannotempty, Toast.LENGTH_SHORT)
											.show();
								} else {
									// ".txt" is always appended, so typing "a.txt" creates
									// "a.txt.txt".
									String txtPath = FileUtils.combinePath(
											currentPath, dirName) + ".txt";
									File mTxtFile = new File(txtPath);
									if (mTxtFile.exists()) {
										Toast.makeText(
												cxt,
												R.string.file_exist,
												Toast.LENGTH_SHORT)
												.show();
									} else {
										try {
											if (!mTxtFile.createNewFile()) {
												Toast.makeText(cxt, R.string.file_createfailed,
														Toast.LENGTH_SHORT).show();
											}
										} catch (Resources.NotFoundException e) {
											e.printStackTrace();
										} catch (IOException e) {
											e.printStackTrace();
										}
									}
								}
							}
						})
				.setNegativeButton(cxt.getString(R.string.no), null).create().show();
	}

	/**
	 * Walks dir recursively and appends a name/path map for each file whose suffix equals an entry
	 * in type; results go into the caller's list, which is also returned.
	 */
	public static List<Map<String, Object>> findAll(File dir, List<String> type,
			List<Map<String, Object>> list) {

		String suffix = null;

		File[] subFiles = dir.listFiles();
		if (subFiles != null) {
			// 如果是文件，加入list集合
			for (File d : subFiles) {
				if (d.isFile()) {
					// The suffix is the text after the last dot and has no dot itself, so type
					// entries must be given as "jpg", not ".jpg"; matching is case sensitive.
					if (d.getName().contains(".")) {
						suffix = d.getName().substring(
								d.getName().lastIndexOf(".") + 1);
					}
					for (int i = 0; i < type.size(); i++) {
						if (type.get(i).equals(suffix)) {
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("name", d.getName());
							map.put("path", d.getAbsolutePath());
							list.add(map);
						}
					}
				} else if (d.isDirectory()) {// 如果是目录，递归调用
					// Subfolders append into the same list, so results from all depths end up in
					// one flat list.
					findAll(d, type, list);
				}
			}
		}
		return list;
	}

	/*
	 * 用系统应用打开文件（音频和文本文件除外）
	 */
	public static void openFiles(Context context, String filename) {
		File file = new File(filename);
		String name = file.getName();
		// Audio and text names are matched here and left unopened; every other file goes to an
		// ACTION_VIEW intent.
		if (name.endsWith("mp3") || name.endsWith("wav") || name.endsWith("wma")) {

		} else if (name.endsWith("txt")) {

		} else {
			Intent intent = new Intent();
			// FLAG_ACTIVITY_NEW_TASK is needed because context may not be an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);

			String type = FileUtils.getFileMIMEType(file);
			intent.setDataAndType(Uri.fromFile(file), type);
			try {
				// Failures such as no app handling the type are only logged.
				context.startActivity(intent);
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
		}

	}

	/**
	 * 打开sdcard中的图片
	 * 
	 * @param context
	 * @param filename
	 */
	public static void openImageFiles(Context context, String filename) {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);

		// filename is used as a key into the image loader's disc cache, and the cached file is
		// opened as an image.
		intent.setDataAndType(Uri
				.fromFile(ImageLoader.getInstance().getDiscCache().get(filename)),
				"image/*");
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * Decodes the file as UTF-8; on any error the text read so far is returned, which is "" if the
	 * file could not be opened.
	 */
	public static String readTxtFile(String strFilePath) {
		String content = ""; // 文件内容字符串
		// 打开文件
		try {
			File file = new File(strFilePath);
			InputStreamReader read = new InputStreamReader(new FileInputStream(
					file), "UTF-8");
			BufferedReader reader = new BufferedReader(read);
			String line;
			while ((line = reader.readLine()) != null) {
				// Lines are joined with no separator, so "a\nb" comes back as "ab".
				content += line;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}

	/**
	 * Overwrites the file using the platform default charset; returns true only after write and
	 * close both succeed.
	 */
	public static boolean writeTxtFile(String filename, String write_str) {
		boolean flag = false;
		try {
			FileOutputStream fout = new FileOutputStream(filename);
			byte[] bytes = write_str.getBytes();
			fout.write(bytes);
			fout.close();
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return flag;

	}

	/**
	 * Chooses a charset from the first bytes of the file, then reads every line and appends "\n"
	 * after each.
	 */
	public static String readTxtWithConvert(String filepath) {
		File file = new File(filepath);
		String s = "";
		InputStream inputStream;
		try {
			inputStream = new FileInputStream(file);
			BufferedInputStream in = new BufferedInputStream(inputStream);
			// mark with room for the sniffed bytes lets reset rewind, so the reader starts from
			// the first byte again.
			in.mark(4);
			byte[] first3bytes = new byte[3];
			in.read(first3bytes);// 找到文档的前三个字节并自动判断文档类型。
			in.reset();
			BufferedReader br = null;
			// Byte order marks: EF BB BF is UTF-8, FF FE goes to the "unicode" charset, FE FF is
			// UTF-16BE; anything unmatched is read as GBK.
			if (first3bytes[0] == (byte) 0xEF && first3bytes[1] == (byte) 0xBB
					&& first3bytes[2] == (byte) 0xBF) {// utf-8

				br = new BufferedReader(new InputStreamReader(in, "utf-8"));

			} else if (first3bytes[0] == (byte) 0xFF
					&& first3bytes[1] == (byte) 0xFE) {

				br = new BufferedReader(new InputStreamReader(in, "unicode"));

			} else if (first3bytes[0] == (byte) 0xFE
					&& first3bytes[1] == (byte) 0xFF) {// utf-16be

				br = new BufferedReader(new InputStreamReader(in, "utf-16be"));

			} else if (first3bytes[0] == (byte) 0xFF
					&& first3bytes[1] == (byte) 0xFF) {// utf-16le

				br = new BufferedReader(new InputStreamReader(in, "utf-16le"));

			} else {
				// gb2312、gbk
				br = new BufferedReader(new InputStreamReader(in, "GBK"));
			}
			// A missing file yields "", because FileNotFoundException is caught with no action.
			String str = br.readLine();
			while (str != null) {
				s = s + str + "\n";
				str = br.readLine();
			}
			br.close();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			e.printStackTrace();
		}
		return s;
	}

	// 压缩文件
	public static void zip(List<String> inputFilename, String zipFilename,
			String encoding) throws Exception {
		// A null or empty encoding defaults to UTF-8 for entry names.
		if (encoding == null || encoding.equals("")) {
			encoding = "UTF-8";
		}
		File outfile = new File(zipFilename);
		// An existing archive is deleted first so the output holds only the new entries.
		if (outfile.exists()) {
			outfile.delete();
		}
		CnZipOutputStream out = new CnZipOutputStream(new FileOutputStream(
				zipFilename), encoding);
		for (String inPath : inputFilename) {
			File oldFile = new File(inPath);
			// Each input becomes a top-level entry named after its file name, so a folder "docs"
			// holding "a.txt" yields "docs/" and "docs/a.txt".
			zip(out, oldFile, oldFile.getName());
		}
		out.close();
	}

	/**
	 * Recursive step: base is the entry path built so far and grows by one name per folder level.
	 */
	private static void zip(CnZipOutputStream out, File f, String base)
			throws Exception {
		if (f.isDirectory()) {
			File[] fl = f.listFiles();
			// A folder writes its own entry ending in "/" before its children, so empty folders
			// survive in the archive.
			out.putNextEntry(new ZipEntry(base + "/"));
			base = base.length() == 0 ? "" : base + "/";
			for (int i = 0; i < fl.length; i++) {
				zip(out, fl[i], base + fl[i].getName());
			}
		} else {
			// An empty base falls back to the file's own name so the entry is never nameless.
			if (base.length() == 0) {
				base = f.getName();
			}
			out.putNextEntry(new ZipEntry(base));
			FileInputStream in = new FileInputStream(f);
			int b;
			byte[] buffer = new byte[1024];
			while ((b = in.read(buffer)) != -1) {
				out.write(buffer, 0, b);
			}
			in.close();
		}
	}

	// 解压文件
	public static void dezip(String zipFilename, String outputDirectory,
			String encoding) {
		// A null or empty encoding defaults to UTF-8.
		if (encoding == null || encoding.equals("")) {
			encoding = "UTF-8";
		}
		File infile = new File(zipFilename);
		File dir = new File(outputDirectory);
		try {
			// Opening and closing ZipFile first makes an unreadable archive fail early; every
			// exception is caught with no action, so callers cannot tell that extraction failed.
			ZipFile zipFile = new ZipFile(infile);
			zipFile.close();
			CnZipInputStream in = new CnZipInputStream(new FileInputStream(
					infile), encoding);
			ZipEntry entry = in.getNextEntry();
			byte[] buffer = new byte[1024];
			while (entry != null) {
				String entryName = entry.getName();
				// 跳过指向解压目录之外的条目
				String destDir = dir.getCanonicalPath();
				String destPath = new File(dir.getAbsolutePath() + "/" + entryName).getCanonicalPath();
				if (!destPath.equals(destDir) && !destPath.startsWith(destDir + File.separator)) {
					entry = in.getNextEntry();
					continue;
				}
				// Missing parent folders are created before a file is written, because entries may
				// arrive without separate folder entries.
				if (!entry.isDirectory()) {
					File df = new File(dir.getAbsolutePath() + "/"
							+ entryName).getParentFile();
					if (!df.exists()) {
						df.mkdirs();
					}

					FileOutputStream out = new FileOutputStream(
							dir.getAbsolutePath() + "/" + entryName);
					int len;
					while ((len = in.read(buffer, 0, buffer.length)) != -1) {
						out.write(buffer, 0, len);
					}
					out.close();
				} else {
					File ef = new File(dir.getAbsolutePath() + "/" + entryName);
					ef.mkdirs();
				}
				entry = in.getNextEntry();
			}
			in.close();
		} catch (ZipException e) {

		} catch (IOException e) {

		} catch (Exception e) {

		}
	}

	/**
	 * 
	 * @param context
	 * @param act
	 * @param file 文件或文件夹
	 * @param chooseTitle
	 * @param message
	 * @param isShoot 是否需要截屏
	 */
	public static void sendFileWithEmail(final Context context, Activity act,
			final File file, final String chooseTitle, String message, boolean isShoot) {
		// Builds an ACTION_SEND intent typed image/png whatever the attachment is; the recipient
		// and CC arrays each hold one empty string.
		String[] ccemail = { "" };
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/png");

		intent.putExtra(Intent.EXTRA_EMAIL, ccemail);
		intent.putExtra(Intent.EXTRA_CC, ccemail);
		intent.putExtra(Intent.EXTRA_SUBJECT, chooseTitle);

		File uploadfile = null;
		// isShoot takes precedence over file. A screenshot needs more than 200 KB free, otherwise
		// nothing is sent; nothing is sent either when a folder cannot be zipped.
		if (isShoot) {
			// Screenshots are named by the current time to the second, so two shots in the same
			// second share one file name.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
			String name = formatter.format(new Date());
			if (!getAvailableSDcard(context)) {
				return;
			}
			ImageUtil.savePicToSdcard(AppHelper.shot(act), Constant.PROGRAMROOT + "/"
					+ name + ".png", 90);
			uploadfile = new File(Constant.PROGRAMROOT + "/" + name + ".png");
		} else if (file.isDirectory()) {
			// A folder is zipped next to itself as "name.zip", with entry names encoded as GBK.
			String zipPath = file.getParent() + "/"
					+ file.getName() + ".zip";
			try {
				List<String> inputFile = new ArrayList<String>();
				inputFile.add(file.getPath());
				FileUtils.zip(inputFile, zipPath, "GBK");
				uploadfile = new File(zipPath);
			} catch (IOException e) {
				e.printStackTrace();
				return;
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		} else {
			uploadfile = file;
		}

		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(uploadfile));
		intent.putExtra(Intent.EXTRA_TEXT, message);
		// Shows a chooser so the user picks the mail app.
		context.startActivity(Intent.createChooser(intent, "请选择邮件类应用"));
	}

	/**
	 * 判断是否可用SD卡并且<200不能使用
	 * 
	 * @return
	 */
	public static boolean getAvailableSDcard(Context context) {
		// Free bytes are available blocks times block size, checked in whole kilobytes: 50 blocks
		// of 4096 bytes is 204800 bytes, which is 200 KB and not above 200, so the result is false
		// and a toast is shown.
		boolean available = false;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			File pathFile = Environment.getExternalStorageDirectory();
			StatFs statfs = new StatFs(pathFile.getPath());
			// 获取SDCard上每个block的SIZE
			long nBlocSize = statfs.getBlockSize();

			// 获取可供程序使用的Block的数量
			long nAvailaBlock = statfs.getAvailableBlocks();

			// 计算 SDCard 剩余大小（B）
			long nFreeSpace = nAvailaBlock * nBlocSize;
			long unit = ONE_KILO;
			if (nFreeSpace / unit > 200) {
				available = true;
			} else {
				Toast.makeText(context, "SD卡空间不足", Toast.LENGTH_SHORT).show();
			}

		} else {
			Toast.makeText(context, "请在使用转发功能之前插入SD卡", Toast.LENGTH_SHORT).show();
		}
		return available;
	}

	/**
	 * 获取emoji文件
	 * 
	 * @return
	 */
	public static List<String> getEmojiFile(Context context) {
		// Reads the bundled "emoji" asset as UTF-8, one list entry per line.
		try {
			List<String> list = new ArrayList<String>();
			InputStream in = context.getResources().getAssets().open("emoji");
			BufferedReader br = new BufferedReader(new InputStreamReader(in,
					"UTF-8"));
			while (true) {
				String str = br.readLine();
				if (str == null) {
					break;
				} else {
					list.add(str);
				}
			}
			return list;
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Null, not an empty list, signals that the asset could not be read.
		return null;
	}

	/**
	 * Returns null when the URI cannot be opened or its data is not a decodable image.
	 */
	public static Bitmap decodeUriAsBitmap(Context ctx, Uri uri) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(ctx.getContentResolver()
					.openInputStream(uri));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 判断文件是否存在
	 * 
	 * @param url
	 * @return
	 */
	public static boolean fileIsExists(String url) {
		File f = new File(url);
		return f.exists();
	}
}
