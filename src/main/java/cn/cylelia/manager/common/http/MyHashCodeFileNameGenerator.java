package cn.cylelia.manager.common.http;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

/**
 * Names cached images by the hash code of their uri, with a .jpg suffix.
 */
public class MyHashCodeFileNameGenerator implements FileNameGenerator {

    @Override
    public String generate(String imageUri) {
        return String.valueOf(imageUri.hashCode()) + ".jpg";
    }

}
