// Stand-in for the SDK's Event.type enum, encoded as its VARINT number
package app.ad;

public enum Category {
    APP(0), CAMPAIGN(1), CUSTOM(2), USAGES(3);

    public static final ProtoAdapter<Category> ADAPTER = new ProtoAdapter<Category>(1, Category.class) {
        @Override
        public int encodedSize(Category value) {
            return INT32.encodedSize(value.value);
        }

        @Override
        public void encode(ProtoWriter writer, Category value) {
            INT32.encode(writer, value.value);
        }

        @Override
        public Category decode(ProtoReader reader) {
            int number = reader.readVarint32();
            for (Category category : values()) {
                if (category.value == number) return category;
            }
            throw new EnumConstantNotFoundException(number, Category.class);
        }
    };

    public final int value;

    Category(int value) {
        this.value = value;
    }
}
